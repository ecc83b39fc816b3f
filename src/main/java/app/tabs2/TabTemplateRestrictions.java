package app.tabs2;

import androidx.annotation.NonNull;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.PaneTemplate;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.model.Template;
import androidx.car.app.navigation.model.NavigationTemplate;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Restrictions on type of templates that are allowed within tabs. */
public class TabTemplateRestrictions {
    /** Template types allowed within tabs by default. */
    @NonNull
    public static final TabTemplateRestrictions DEFAULT =
            new TabTemplateRestrictions(
                    Arrays.asList(
                            ListTemplate.class,
                            PaneTemplate.class,
                            GridTemplate.class,
                            MessageTemplate.class,
                            SearchTemplate.class));

    /** Default template types plus navigation template support, for API level 7. */
    @NonNull
    public static final TabTemplateRestrictions API_7 =
            new TabTemplateRestrictions(
                    Arrays.asList(
                            ListTemplate.class,
                            PaneTemplate.class,
                            GridTemplate.class,
                            MessageTemplate.class,
                            SearchTemplate.class,
                            NavigationTemplate.class));

    private HashSet<Class<? extends Template>> allowedTypes;

    private TabTemplateRestrictions(List<Class<? extends Template>> allowedTypes) {
        // The list is copied into a set, so duplicates collapse, lookups are constant-time, and
        // the caller's list is not kept.
        this.allowedTypes = new HashSet<>(allowedTypes);
    }

    /**
     * Validates the given {@code template} and throws {@link IllegalArgumentException} if its type
     * isn't allowed.
     */
    public void validateOrThrow(@NonNull Template template) {
        // Lookup is by exact runtime class, so a subclass of an allowed template type is rejected.
        // A null template fails with NullPointerException from getClass() rather than
        // IllegalArgumentException.
        if (!allowedTypes.contains(template.getClass())) {
            throw new IllegalArgumentException(
                    "Type is not allowed in tabs: " + template.getClass().getSimpleName());
        }
    }
}
