package app.home;

import mvp.Presenter;

import ru.ixdavia.lidertrans.data.enums.MessageType;

/**
 * The main screen's presenter (its view is MainView): the location check, sign-out, the pushes'
 * messages and the answer to the incident question.
 */
public interface MainContract extends Presenter<MainView> {
    void checkLocation();
    void logout();
    void showMessage( MessageType type);
    void declineIncident();
}
