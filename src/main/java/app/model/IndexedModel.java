package app.model;

/**
 * A model that has an index (its id) by which {@link IndexedModelContainer} stores it, and that
 * can take over the values of a newer copy of itself.
 */
public interface IndexedModel {
    /**
     * Key the container stores the model under; equal indexes stand for the same model.
     */
    int getIndex();

    /** Copies the values of the given model (of the same type) into this one. */
    void copyValuesFrom(IndexedModel source);
}
