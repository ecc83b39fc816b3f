package io.realm;

/**
 * Describes the changes made to a single object.
 */
public interface RealmChangeTracker {
    /**
     * Answers for one named field among the changes this tracker describes.
     */
    boolean isFieldChanged(String fieldName);
    String[] getChangedFields();
    boolean isDeleted();
}
