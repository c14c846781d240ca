package app.breadcrumbs;

import logging.Logger;

public class BreadcrumbsHandlerRegistrar implements BreadcrumbsEventListener {

	// Registration is not supported here; the attempt is only logged.
	@Override
	public void register(BreadcrumbsHandler breadcrumbsHandler) {
		Logger.getInstance()
				.log("Could not register handler for breadcrumbs events.");
	}

}
