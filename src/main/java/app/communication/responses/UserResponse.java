package app.communication.responses;

import app.model.UserAccount;

/**
 * Reply to the user detail request: the user account read from the backend, and whether the
 * reply ends a registration.
 */
public class UserResponse extends BaseResponse {
    /**
     * Null until an account has been read.
     */
    public UserAccount user = null;
    /**
     * False when the reply ends no registration.
     */
    public boolean didRegister = false;
}
