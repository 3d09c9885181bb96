package app.home;

import mvp.Presenter;

import ru.ixdavia.lidertrans.data.enums.MessageType;

/**
 * Extends Presenter with ConfirmView as its type argument, adding loading and message display.
 */
public interface MessageView extends Presenter<ConfirmView> {
    void showLoading();
    void hideLoading();
    void showMessage( MessageType type);
    void dismiss();
}
