/*
 * Drives the log-in, forgotten-password and registration screens through their widgets and checks
 * the application's login state and the dialogs and toasts that appear. Every test begins at the
 * home screen returned by Flow.start. openLogin, logIn and registerByEmail chain the screens so
 * that each test reaches its starting point. New passwords and codes are read back from the
 * server's "outbox" pages with regular expressions, so those tests depend on the exact wording of
 * the mail text.
 */
package com.cylelin.fruitlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log in, forgotten password and registration, from the bottom bar of the app's start. The
 * log-in the cart asks for is tested with the cart (order.OrderJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Rebuilt for each test in setUp; app is that screen's application, whose login flag and
     * username the assertions read.
     */
    private MainFlatActivity home;
    private FruitLifeApplication app;

    @Before
    public void setUp() {
        home = Flow.start();
        app = home.getApp();
    }

    /**
     * Clicks the bottom bar's log-in item on home and returns the LoginPageActivity that
     * Flow.opened gives for the screen home started.
     */
    private LoginPageActivity openLogin() {
        home.findViewById(R.id.menu_item_login).performClick();
        return Flow.opened(home, LoginPageActivity.class);
    }

    /**
     * Both fields are filled before the confirm tap, because an empty field is refused by the
     * screen itself (see emptyFieldsAreRefusedByTheScreen).
     */
    private static void logIn(LoginPageActivity login, String name, String password) {
        Flow.type(login, R.id.login_user_name, name);
        Flow.type(login, R.id.login_user_password, password);
        Flow.tap(login, R.id.login_confirm_now);
    }

    @Test
    public void logInKeepsTheUserAndOkOpensHome() {
        LoginPageActivity login = openLogin();
        // The name carries surrounding spaces while the stored username must be "user2", so this
        // checks that the name is trimmed before it is kept.
        logIn(login, " user2 ", "password");
        assertTrue(app.getLogin());
        assertEquals("user2", app.getUsername());
        assertEquals(login.getString(R.string.success_login), Flow.dialog());
        // Pressing OK on the success dialog must start the home screen from the log-in screen.
        Flow.ok();
        Flow.opened(login, MainFlatActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        logIn(openLogin(), "user2", "wrong");
        // The text is the server's own message rather than a string resource, and the login flag
        // stays false.
        assertEquals("Wrong login name or password.", Flow.dialog());
        assertFalse(app.getLogin());
    }

    @Test
    public void emptyFieldsAreRefusedByTheScreen() {
        LoginPageActivity login = openLogin();
        logIn(login, "user2", "");
        // The screen refuses the empty password with a toast, and no dialog appears because no
        // answer ever arrives.
        assertEquals(login.getString(R.string.login_not_full_input), Flow.toast());
        assertNull(Flow.dialog());
    }

    @Test
    public void aForgottenPasswordIsReplacedByTheServer() throws Exception {
        LoginPageActivity login = openLogin();
        Flow.type(login, R.id.login_user_name, "user2");
        Flow.tap(login, R.id.forget_icon);
        assertEquals(login.getString(R.string.success_forget_pwd), Flow.dialog());
        Flow.ok();
        String mail = Flow.page("outbox/user2");
        // With (?s), "." also matches line breaks, so the whole mail is replaced by the first word
        // after the phrase. For example, "Hi\nYour new password is k9x2\nBye" gives "k9x2". If the
        // phrase is missing, the mail is left whole and the log-in that follows fails.
        String password = mail.replaceAll("(?s).*Your new password is (\\w+).*", "$1");
        logIn(login, "user2", password);
        assertTrue(app.getLogin());
    }

    @Test
    public void anUnknownNameForAForgottenPasswordShowsTheScreensAndTheServersMessages() {
        LoginPageActivity login = openLogin();
        Flow.type(login, R.id.login_user_name, "nobody");
        Flow.tap(login, R.id.forget_icon);
        // One tap shows two dialogs: the latest carries the server's message, and the first one
        // shown (index 0) carries the screen's own text.
        assertEquals("No account has that login name.", Flow.dialog());
        AlertDialog first = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(login.getString(R.string.login_name_forget_error), shadowOf(first).getMessage().toString());
    }

    /** Opens registration from the log-in screen and sends an e-mail, a password and the same confirmation. */
    private static RegisterPageActivity registerByEmail(LoginPageActivity login, String email, String password) {
        Flow.tap(login, R.id.click_register_image);
        RegisterPageActivity register = Flow.opened(login, RegisterPageActivity.class);
        Flow.type(register, R.id.register_user_email, email);
        Flow.type(register, R.id.register_user_password, password);
        Flow.type(register, R.id.register_user_confirm_pwd, password);
        // The password is typed the same in both fields, so only the e-mail decides whether the
        // screen sends the request.
        Flow.tap(register, R.id.register_email_ok_image);
        return register;
    }

    @Test
    public void registeringByEmailMakesAUserThatCanLogIn() {
        LoginPageActivity login = openLogin();
        RegisterPageActivity register = registerByEmail(login, "carol@example.com", "pear-tree");
        assertEquals(register.getString(R.string.success_register), Flow.dialog());
        Flow.ok();
        // OK on the success dialog finishes the registration screen, leaving the log-in screen,
        // where the new e-mail works as the login name.
        assertTrue(register.isFinishing());
        logIn(login, "carol@example.com", "pear-tree");
        assertTrue(app.getLogin());
    }

    @Test
    public void anInvalidEmailIsRefusedBeforeAnyRequest() {
        LoginPageActivity login = openLogin();
        RegisterPageActivity register = registerByEmail(login, "carol.example.com", "pear-tree");
        // An e-mail without "@" is refused by the screen with a toast, and no dialog appears
        // because no request is made.
        assertEquals(register.getString(R.string.toast_not_email), Flow.toast());
        assertNull(Flow.dialog());
    }

    @Test
    public void aNameAlreadyRegisteredShowsTheServersMessage() {
        LoginPageActivity login = openLogin();
        // The server's data already holds this address, so registration fails with the server's
        // message and the screen stays open.
        RegisterPageActivity register = registerByEmail(login, "alice@example.com", "x");
        assertEquals("That name is already registered.", Flow.dialog());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registeringByPhoneUsesTheServersCode() throws Exception {
        LoginPageActivity login = openLogin();
        Flow.tap(login, R.id.click_register_image);
        RegisterPageActivity register = Flow.opened(login, RegisterPageActivity.class);
        Flow.type(register, R.id.register_phone_num, "13900000009");
        Flow.tap(register, R.id.register_get_dynamic_pwd);
        assertEquals(register.getString(R.string.get_dynamic_password_success), Flow.toast());
        // The code is the digit run after "Your code is" in the mail the server stored for that
        // phone number, extracted the same way as the password above.
        String code = Flow.page("outbox/13900000009").replaceAll("(?s).*Your code is (\\d+).*", "$1");
        Flow.type(register, R.id.register_dynamic_password, code);
        Flow.tap(register, R.id.register_phone_ok_image);
        assertEquals(register.getString(R.string.success_register), Flow.dialog());
    }
}
