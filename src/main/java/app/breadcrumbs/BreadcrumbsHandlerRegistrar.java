/*
 * A Crashlytics breadcrumb source that accepts no handlers: each registration attempt only writes
 * a debug log message, and the handler is not kept.
 */
package app.breadcrumbs;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

public class BreadcrumbsHandlerRegistrar implements BreadcrumbSource {

	// Registration is not supported here; the attempt is only logged.
	@Override
	public void registerBreadcrumbHandler(BreadcrumbHandler breadcrumbsHandler) {
		Logger.getLogger()
				.d("Could not register handler for breadcrumbs events.");
	}

}
