/*
 * Classifies an app's installer and exposes each source's numeric id, which toString also returns
 * as text.
 */
package app.install;

public enum InstallSource {

    DEVELOPER(1),
    USER_SIDELOAD(2),
    TEST_DISTRIBUTION(3),
    APP_STORE(4);

    private final int id;

    InstallSource(int id) {
        this.id = id;
    }

    /**
     * Any non-null name yields APP_STORE; null yields DEVELOPER.
     */
    public static InstallSource determineFrom(String installerPackageName) {

        if (installerPackageName != null) {
            return APP_STORE;
        }

        return DEVELOPER;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return Integer.toString(id);
    }

}
