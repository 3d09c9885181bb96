package acceptance;

import base.BasePresenter;

/**
 * Extends BasePresenter with DetailsView as its type argument, adding section and error display.
 */
public interface ReportView extends BasePresenter<DetailsView> {
    void showSection( ReportSection section);

    void showError( String message);
}
