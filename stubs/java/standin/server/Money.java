package standin.server;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Part of the stand-in for the shop's server (not the real server): amounts are money, in cents. */
final class Money {

    private Money() {
    }

    /** The amount rounded half up to cents (null counts as 0). */
    static BigDecimal cents(BigDecimal amount) {
        return (amount == null ? BigDecimal.ZERO : amount).setScale(2, RoundingMode.HALF_UP);
    }
}
