/*
 * Opens a URL outside the WebView by sending an ACTION_VIEW intent through the loader's context;
 * setTarget posts it to the main looper for the _browser target.
 */
package net.daum.mf.browser.glue.core.script;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class GlueLoaderOpenUrlTask implements Runnable {
    final GlueLoader loader;
    final String normalizedUrl;

    GlueLoaderOpenUrlTask(GlueLoader loader, String normalizedUrl) {
        this.loader = loader;
        this.normalizedUrl = normalizedUrl;
    }

    @Override
    public void run() {
        try {
            Uri uri = Uri.parse(normalizedUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Context is read when the task runs, not when posted; any failure, including no app
            // able to view the URI, is ignored.
            loader.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }
    }
}
