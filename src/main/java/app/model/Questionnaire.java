/*
 * Yes/no questionnaire parsed from JSON, with answers collected in a Form keyed by question key.
 * The custom deserializer links each Question back to its Questionnaire, so a question without its
 * own error text can fall back to the questionnaire's default. Only fromJSON or a Gson with
 * QuestionnaireDeserializer registered sets that back-reference. Callers fill getForm(), then ask
 * isAllAnsweredValid or getErrorRationale, and resetForm clears the answers for a new round.
 */
package app.model;

import app.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Questionnaire implements Serializable {

  public static class Question implements Serializable {
    private Boolean correctAnswer;
    private Boolean defaultAnswer;
    private String key;
    private String questionText;
    private String errorText;
    private Questionnaire questionnaire;

    public Boolean getDefaultAnswer() {
      // An absent default counts as false.
      return defaultAnswer != null ? defaultAnswer : false;
    }

    public String getErrorRationale() {
      // Needs the questionnaire back-reference, which only QuestionnaireDeserializer sets.
      return StringUtils.isNullOrEmpty(this.errorText) ? this.questionnaire.defaultErrorText : this.errorText;
    }

    /**
     * A question with no correct answer accepts anything. An unanswered required question is valid
     * only when its default equals the correct answer. Example: correct true with default null
     * means the default reads as false, so leaving it unanswered fails.
     */
    private boolean isValidAnswer(Boolean answer) {
      if (!this.isRequired()) {
        return true;
      }
      if (answer == null) {
        // Compares Boolean objects by value.
        if (!this.getCorrectAnswer().equals(this.getDefaultAnswer())) {
          return false;
        }
        return true;
      }
      return answer.equals(this.getCorrectAnswer());
    }

    private boolean isRequired() {
      // A question is required exactly when a correct answer is configured.
      return this.correctAnswer != null;
    }

    public Boolean getCorrectAnswer() {
      return correctAnswer;
    }

    public String getKey() {
      return key;
    }

    public String getQuestionText() {
      return questionText;
    }

    public Questionnaire getQuestionnaire() {
      return this.questionnaire;
    }

    public Questionnaire getQuestionnaireFromJson() {
      return this.questionnaire;
    }
  }

  public static class QuestionnaireDeserializer implements JsonDeserializer<Questionnaire> {
    @Override
    public Questionnaire deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

      // A plain Gson without the adapter is used, so this call does not re-enter this
      // deserializer; calling context.deserialize for the same type would.
      final Questionnaire questionnaire = new Gson().fromJson(json, typeOfT);

      // Back-reference used by Question.getErrorRationale to reach defaultErrorText.
      for (final Question question : questionnaire.getQuestions()) {
        question.questionnaire = questionnaire;
      }

      return questionnaire;
    }
  }

  // key -> answer
  public static class Form extends HashMap<String, Boolean> {}

  private String defaultErrorText;
  private final List<Question> questions = new ArrayList<>();
  private final Form form = new Form();

  /**
   * Registering the deserializer ensures that every parsed Question knows its parent.
   */
  public static Questionnaire fromJSON(JsonObject json) {
    final GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(Questionnaire.class, new QuestionnaireDeserializer());
    final Gson gson = gsonBuilder.create();
    return gson.fromJson(json, Questionnaire.class);
  }

  public int getQuestionCount() {
    return questions.size();
  }

  /**
   * After clearing, every question is judged by the unanswered rule, that is, its default against
   * its correct answer.
   */
  public void resetForm() {
    this.form.clear();
  }

  public boolean isAllAnsweredValid() {
    for (final Question question : this.questions) {
      // A key missing from the form yields null, which selects the unanswered rule in
      // isValidAnswer.
      if (!question.isValidAnswer(this.form.get(question.key))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the first failing question's own error text. If failing questions exist but none has
   * its own text, it returns defaultErrorText, and it returns null when all are valid. Example:
   * with questions A (failing, no text) and B (failing, text "x"), the result is "x".
   */
  public String getErrorRationale() {
    boolean allValid = true;
    for (final Question question : this.questions) {
      if (!question.isValidAnswer(this.form.get(question.key))) {
          allValid = false;
        if (!StringUtils.isNullOrEmpty(question.errorText)) {
          return question.errorText;
        }
      }
    }

    // allValid distinguishes "nothing failed" (null) from "failures without their own text"
    // (default text).
    return allValid ? null : this.defaultErrorText;
  }

  public Form getForm() {
    return this.form;
  }

  public List<Question> getQuestions() {
    return questions;
  }
}
