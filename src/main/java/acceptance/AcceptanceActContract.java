package acceptance;

import mvp.Presenter;

/**
 * Extends Presenter with DetailsView as its type argument, adding section and error display.
 */
public interface ReportView extends Presenter<DetailsView> {
    void showSection( ReportSection section);

    void showError( String message);
}
