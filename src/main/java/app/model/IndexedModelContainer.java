package app.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one instance per index. Saving a model whose index is already stored copies the new
 * values into the stored instance, so every holder of that instance sees the update.
 */
public class IndexedModelContainer<T extends IndexedModel> {
    /**
     * Insertion order is kept; saving an index again updates in place and does not move it.
     */
    private final Map<Integer, T> models = new LinkedHashMap<>();

    /** Returns the stored model for the index, or null. */
    public synchronized T getForIndex(Integer index) {
        // A null index gives null without a lookup.
        return index == null ? null : models.get(index);
    }

    /** Stores the model, or updates the stored one with the same index; returns the stored one. */
    public synchronized T saveEntry(T model) {
        // The model must not be null; getIndex on null throws.
        T stored = models.get(model.getIndex());
        if (stored == null) {
            models.put(model.getIndex(), model);
            return model;
        }
        // Saving the stored instance itself copies nothing.
        if (stored != model) {
            stored.copyValuesFrom(model);
        }
        return stored;
    }

    /** A copy of the stored models, in the order they were first saved. */
    public synchronized List<T> modelList() {
        return new ArrayList<>(models.values());
    }
}
