package acceptance;

import mvp.Presenter;

/**
 * Extends Presenter with AcceptanceActView as its type argument, adding section display and the approval.
 */
public interface AcceptanceActContract extends Presenter<AcceptanceActView> {
    void showSection( ReportSection section);

    void approveAct( String note);
}
