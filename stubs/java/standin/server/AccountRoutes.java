/*
 * Registers the account handlers with Routes; each builds its response bo from the request bo and
 * the shared Store, which keeps users, phone codes and outbox text between calls. Handlers that
 * belong to a user resolve it through Call.user on every call, so a password change counts from
 * the very next request. A phone code must be issued before registering with that phone, and a
 * successful phone registration removes the code.
 */
package standin.server;

import java.security.SecureRandom;

import org.zendatia.deliciousfruit.api.v1.bo.AllReceiversResponse;
import org.zendatia.deliciousfruit.api.v1.bo.CashCouponRequest;
import org.zendatia.deliciousfruit.api.v1.bo.CashCouponResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ECouponResponse;
import org.zendatia.deliciousfruit.api.v1.bo.ForgetPwdRequest;
import org.zendatia.deliciousfruit.api.v1.bo.ForgetPwdResponse;
import org.zendatia.deliciousfruit.api.v1.bo.GiftCardRequest;
import org.zendatia.deliciousfruit.api.v1.bo.GiftCardResponse;
import org.zendatia.deliciousfruit.api.v1.bo.LoginRequest;
import org.zendatia.deliciousfruit.api.v1.bo.LoginResponse;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUser;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUserActiveRequest;
import org.zendatia.deliciousfruit.api.v1.bo.MobileUserActiveResponse;
import org.zendatia.deliciousfruit.api.v1.bo.OrderResponse;
import org.zendatia.deliciousfruit.api.v1.bo.RegisterRequest;
import org.zendatia.deliciousfruit.api.v1.bo.RegisterResponse;
import org.zendatia.deliciousfruit.api.v1.bo.Result;
import org.zendatia.deliciousfruit.api.v1.bo.UpdatePwdRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdatePwdResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateReceiverResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateRequest;
import org.zendatia.deliciousfruit.api.v1.bo.UpdateResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UserBalanceResponse;
import org.zendatia.deliciousfruit.api.v1.bo.UserPointResponse;

/**
 * Part of the stand-in for the shop's server (not the real server): the account paths. Log-in,
 * forgotten password, phone codes, registration, password and profile changes, receivers and the
 * user's assets (points, balance, e-coupons, gift cards, cash coupons).
 *
 * The user of a call is the stored user whose name and password the auth header carries; the paths
 * that belong to a user answer an error result without one. What a real server would send by text
 * message or mail (a phone code, a new password) goes to the outbox, which the stand-in shows at
 * /deliciousfruit/outbox/(phone or login name).
 */
public final class AccountRoutes {

    static final String LOG_IN = "Please log in first.";

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    public static void register() {
        // The header carries the login name and the typed password (Processor.userLogin).
        Routes.post("user/login", LoginRequest.class, call -> {
            LoginResponse r = new LoginResponse();
            Store.User u = call.user();
            String name = call.body == null ? null : call.body.getLoginName();
            // A body login name that differs from the header's user is refused, but a missing name
            // is accepted, so the header alone can log in.
            if (u == null || (name != null && !name.equals(u.username))) {
                r.setResult(Call.error("Wrong login name or password."));
                return r;
            }
            MobileUser user = new MobileUser();
            user.setUsername(u.username);
            r.setResult(Call.ok());
            r.setUser(user);
            return r;
        });

        Routes.post("forgetPwd", ForgetPwdRequest.class, call -> {
            ForgetPwdResponse r = new ForgetPwdResponse();
            Store.User u = call.body == null || call.body.getLoginName() == null ? null
                    : call.store.user(call.body.getLoginName().trim());
            if (u == null) {
                r.setResult(Call.error("No account has that login name."));
                return r;
            }
            // The password is replaced at once and can be read only from the outbox, under the
            // username; newer text for the same key overwrites older text.
            u.password = randomText("abcdefghjkmnpqrstuvwxyz23456789", 8);
            call.store.outbox.put(u.username, "Your new password is " + u.password);
            r.setResult(Call.ok());
            return r;
        });

        // A one-time code for a phone number; registering with it makes the code that user's password.
        Routes.post("mobileuser/active", MobileUserActiveRequest.class, call -> {
            MobileUserActiveResponse r = new MobileUserActiveResponse();
            String phone = call.body == null ? null : blankToNull(call.body.getPhoneNumber());
            if (phone == null) {
                r.setResult(Call.error("Enter a phone number."));
                return r;
            }
            String code = randomText("0123456789", 6);
            // A new code replaces any earlier one for that phone, so only the latest code
            // registers.
            call.store.phoneCodes.put(phone, code);
            call.store.outbox.put(phone, "Your code is " + code);
            r.setResult(Call.ok());
            return r;
        });

        Routes.post("register", RegisterRequest.class, call -> {
            RegisterResponse r = new RegisterResponse();
            r.setResult(register(call.body, call.store));
            if (!"0".equals(r.getResult().getValue())) {
                r.setErr(r.getResult().getMsg());
            }
            return r;
        });

        Routes.post("user/changePwd", UpdatePwdRequest.class, call -> {
            UpdatePwdResponse r = new UpdatePwdResponse();
            Store.User u = call.user();
            String pwd = call.body == null ? null : blankToNull(call.body.getPwd());
            r.setResult(u == null ? Call.error(LOG_IN) : pwd == null ? Call.error("Enter the new password.") : Call.ok());
            if (u != null && pwd != null) {
                u.password = pwd;
            }
            return r;
        });

        Routes.post("user/update", UpdateRequest.class, call -> {
            UpdateResponse r = new UpdateResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null && call.body != null) {
                if (call.body.getEmail() != null) {
                    u.email = call.body.getEmail().trim();
                }
                if (call.body.getPhone() != null) {
                    u.phone = call.body.getPhone().trim();
                }
            }
            return r;
        });

        Routes.get("address/queryaddress", call -> {
            AllReceiversResponse r = new AllReceiversResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null) {
                r.setReceivers(u.receivers);
            }
            return r;
        });

        Routes.post("address/addaddress", UpdateReceiverRequest.class, call -> {
            UpdateReceiverResponse r = new UpdateReceiverResponse();
            Store.User u = call.user();
            if (u == null) {
                r.setResult(Call.error(LOG_IN));
                return r;
            }
            if (call.body == null || call.body.getReceivers() == null || call.body.getReceivers().isEmpty()) {
                r.setResult(Call.error("No receiver was sent."));
                return r;
            }
            for (AllReceiversResponse.ReceiverBo sent : call.body.getReceivers()) {
                // Every sent id is checked before any receiver is saved, so one unknown id leaves
                // all receivers unchanged.
                if (sent.getId() != null && sent.getId() != -1L && receiver(u, sent.getId()) == null) {
                    r.setResult(Call.error("No such receiver."));
                    return r;
                }
            }
            for (AllReceiversResponse.ReceiverBo sent : call.body.getReceivers()) {
                saveReceiver(u, sent, call.store);
            }
            r.setResult(Call.ok());
            return r;
        });

        Routes.post("asset/query/eCoupon", ECouponRequest.class, call -> {
            ECouponResponse r = new ECouponResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null) {
                for (Store.Coupon c : u.eCoupons) {
                    if (!c.used) {
                        OrderResponse.PayByEcoupon e = new OrderResponse.PayByEcoupon();
                        e.setId(c.id);
                        e.setAmount(Money.cents(c.amount));
                        r.geteCoupons().add(e);
                    }
                }
            }
            return r;
        });

        Routes.get("asset/query/point", call -> {
            UserPointResponse r = new UserPointResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null) {
                r.setPoint(u.point);
            }
            return r;
        });

        Routes.get("asset/query/balance", call -> {
            UserBalanceResponse r = new UserBalanceResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null) {
                r.setBalance(Money.cents(u.balance));
            }
            return r;
        });

        // Cards with something left on them.
        Routes.post("asset/query/giftCard", GiftCardRequest.class, call -> {
            GiftCardResponse r = new GiftCardResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null) {
                for (OrderResponse.PayByGiftCard c : u.giftCards) {
                    if (c.getBalance() != null && c.getBalance().signum() > 0) {
                        r.getGiftCards().add(c);
                    }
                }
            }
            return r;
        });

        // Coupons with uses left.
        Routes.post("asset/query/cashCoupon", CashCouponRequest.class, call -> {
            CashCouponResponse r = new CashCouponResponse();
            Store.User u = call.user();
            r.setResult(u == null ? Call.error(LOG_IN) : Call.ok());
            if (u != null) {
                for (OrderResponse.PayByCashCoupon c : u.cashCoupons) {
                    if (c.getPayLeftTimes() > 0) {
                        r.getCashCoupons().add(c);
                    }
                }
            }
            return r;
        });

        Routes.page("outbox/", (rest, store) -> {
            String text = store.outbox.get(java.net.URLDecoder.decode(rest, "UTF-8"));
            return text == null ? null
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Outbox</title></head><body><p>"
                            + CatalogueRoutes.html(text) + "</p></body></html>";
        });
    }

    /** E-mail with password, or phone with the code issued for it (which becomes the password). */
    private static Result register(RegisterRequest q, Store store) {
        String email = q == null ? null : blankToNull(q.getEmail());
        String phone = q == null ? null : blankToNull(q.getPhone());
        Store.User u = new Store.User();
        if (email != null) {
            if (blankToNull(q.getPwd()) == null) {
                return Call.error("Enter a password.");
            }
            u.username = email;
            u.email = email;
            u.password = q.getPwd();
        } else if (phone != null) {
            String code = store.phoneCodes.get(phone);
            if (code == null || !code.equals(blankToNull(q.getVerifycode()))) {
                return Call.error("Wrong or expired code for that phone number.");
            }
            u.username = phone;
            u.phone = phone;
            u.password = code;
        } else {
            return Call.error("Enter an e-mail address or a phone number.");
        }
        for (Store.User other : store.users) {
            // The new username may not equal any user's name, e-mail or phone, so a phone stored
            // as someone's contact number cannot become a new login.
            if (u.username.equals(other.username) || u.username.equals(other.email) || u.username.equals(other.phone)) {
                return Call.error("That name is already registered.");
            }
        }
        // Only a phone registration uses up its code; an e-mail registration that also sent a
        // phone leaves that phone's code in place.
        if (phone != null && email == null) {
            store.phoneCodes.remove(phone);
        }
        store.users.add(u);
        return Call.ok();
    }

    /** Inserts (id null or -1) or updates the user's receiver; a default one clears the others' flag. */
    private static void saveReceiver(Store.User u, AllReceiversResponse.ReceiverBo sent, Store store) {
        AllReceiversResponse.ReceiverBo r;
        if (sent.getId() == null || sent.getId() == -1L) {
            r = new AllReceiversResponse.ReceiverBo();
            r.setId(store.newId());
            u.receivers.add(r);
        } else {
            r = receiver(u, sent.getId());
        }
        r.setName(sent.getName());
        r.setProvince(sent.getProvince());
        r.setCity(sent.getCity());
        r.setDistrict(sent.getDistrict());
        r.setAddress(sent.getAddress());
        r.setPhoneNumber(sent.getPhoneNumber());
        // Any value other than 1 is stored as 0, so 2 becomes 0.
        r.setIsDefault(sent.getIsDefault() == 1 ? 1 : 0);
        if (r.getIsDefault() == 1) {
            for (AllReceiversResponse.ReceiverBo other : u.receivers) {
                if (other != r) {
                    other.setIsDefault(0);
                }
            }
        }
    }

    static AllReceiversResponse.ReceiverBo receiver(Store.User u, Long id) {
        for (AllReceiversResponse.ReceiverBo r : u.receivers) {
            if (r.getId() != null && r.getId().equals(id)) {
                return r;
            }
        }
        return null;
    }

    static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String randomText(String alphabet, int length) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }
}
