/*
 * Declares a one-method callback that is handed a single breadcrumb string, which callers must not
 * pass as null.
 */
package app.ui;

import androidx.annotation.NonNull;

public interface BreadcrumbListener {
    void handleBreadcrumb(@NonNull final String breadcrumb);
}
