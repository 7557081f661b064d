package standin.billing;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the online payment (billing) service, which cannot be reached here. It keeps every
 * order it is given and answers "unpaid", unless a test has called setPaid(true).
 */
public final class BillingService {
	public static final String STATUS_PAID = "9000";
	public static final String STATUS_UNPAID = "6001";

	/** One order handed to the service. */
	public static final class Order {
		public final String orderNumber;
		public final String subject;
		public final String body;
		public final BigDecimal amount;

		Order(String orderNumber, String subject, String body, BigDecimal amount) {
			this.orderNumber = orderNumber;
			this.subject = subject;
			this.body = body;
			this.amount = amount;
		}
	}

	private static final List<Order> sOrders = new ArrayList<Order>();
	private static boolean sPaid;

	private BillingService() {
	}

	public static synchronized String pay(String orderNumber, String subject, String body,
			BigDecimal amount) {
		sOrders.add(new Order(orderNumber, subject, body, amount));
		return sPaid ? STATUS_PAID : STATUS_UNPAID;
	}

	/** For tests only: makes the following payments succeed (true) or stay unpaid (false). */
	public static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static synchronized List<Order> getOrders() {
		return new ArrayList<Order>(sOrders);
	}

	/** For tests: forgets the orders and answers unpaid again. */
	public static synchronized void reset() {
		sOrders.clear();
		sPaid = false;
	}
}
