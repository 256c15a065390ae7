/*
 * A card row showing one yes/no question from a questionnaire as a checkable input. The answer is
 * read from and written to the questionnaire form under the question key. Each change of the check
 * state stores the new value and tells the Listener which row changed, so the owner can then read
 * getQuestionnaire.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.CardWidgetQuestionnaireItemBinding;
import app.model.Questionnaire;

public class CardWidgetQuestionnaireItem extends FrameLayout implements CompoundButton.OnCheckedChangeListener, CardWidget {

    public interface Listener {
        void onChangedAnswer(CardWidgetQuestionnaireItem view);
    }

    protected CardWidgetQuestionnaireItemBinding binding;
    private Questionnaire.Question question;
    private Listener listener;

    public CardWidgetQuestionnaireItem(Context context) {
        this(context, null);
    }

    public CardWidgetQuestionnaireItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static CardWidgetQuestionnaireItem createView(@NonNull Context context, Questionnaire.Question question, @NonNull Listener listener) {
        CardWidgetQuestionnaireItem view = (CardWidgetQuestionnaireItem) LayoutInflater.from(context).inflate(R.layout.card_widget_questionnaire_item, null);
        view.setupView(question, listener);

        return view;
    }

    /**
     * Calling this before setupView fails, because question is still null.
     */
    public Questionnaire getQuestionnaire() {
        return question.getQuestionnaire();
    }

    private void setupView(@NonNull Questionnaire.Question question, @NonNull Listener listener) {
        this.question = question;
        this.listener = listener;

        binding = CardWidgetQuestionnaireItemBinding.bind(this);
        binding.captionQuestion.setText(question.getQuestionText());

        Questionnaire questionnaire = question.getQuestionnaire();
        // The change listener is attached before the initial setChecked. If that call changes the
        // state, the answer is written to the form and the listener is told at once.
        binding.inputAnswer.setOnCheckedChangeListener(this);

        Boolean answer = questionnaire.getForm().get(question.getKey());
        // A stored answer takes priority. The question's default is used only when the form holds
        // no entry for the key.
        if (answer == null) answer = question.getDefaultAnswer();

        binding.inputAnswer.setChecked(answer);
    }

    private void applyAnswer(@NonNull Questionnaire.Form form) {
        Boolean value = binding.inputAnswer.isChecked();
        // Replaces any earlier answer under the same key.
        form.put(question.getKey(), value);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Nothing is stored until setupView has given the row a listener.
        if (listener == null) return;

        applyAnswer(question.getQuestionnaire().getForm());
        listener.onChangedAnswer(this);
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
