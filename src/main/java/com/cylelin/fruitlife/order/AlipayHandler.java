/*
 * Runs a payment on a background thread and delivers its status back to this handler's thread as a
 * message. There the status is shown as a toast and passed to the callback. A MSG_NOTIFY_FAIL
 * message, sent from elsewhere, goes to toastNotifyFail. setActivity, setCallback and setOrderInfo
 * must all be called before pay.
 */
package com.cylelin.fruitlife.order;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cylelin.android.pay.Result;
import com.cylelin.fruitlife.R;

import java.math.BigDecimal;
import java.util.Arrays;

import standin.billing.BillingService;

/**
 * Hands an order to the online payment service, shows the user its answer on the activity and
 * reports it to the callback on the thread that created the handler. MSG_NOTIFY_FAIL means the
 * payment notify was given up.
 */
public class AlipayHandler extends Handler {
	private static final int MSG_PAY_RESULT = 1;
	public static final int MSG_NOTIFY_FAIL = 2;

	public interface AlipayCallback {
		void onAlipayResult(Result result);

		void toastNotifyFail();
	}

	private AlipayCallback mCallback;
	private Activity mActivity;
	private String mOrderNumber;
	private String mSubject;
	private String mBody;
	private BigDecimal mAmount;

	public void setCallback(AlipayCallback callback) {
		mCallback = callback;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOrderInfo(String orderNumber, String subject, String body, BigDecimal amount) {
		mOrderNumber = orderNumber;
		mSubject = subject;
		mBody = body;
		mAmount = amount;
	}

	/** Pays in the background; the result comes back through handleMessage. */
	public void pay() {
		// The order fields are copied before the thread starts, so a later setOrderInfo does not
		// change a payment already running.
		final String orderNumber = mOrderNumber;
		final String subject = mSubject;
		final String body = mBody;
		final BigDecimal amount = mAmount;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String status = BillingService.pay(orderNumber, subject, body, amount);
				// obtainMessage targets this handler, so handleMessage runs on the thread whose
				// looper created it, not on the payment thread.
				obtainMessage(MSG_PAY_RESULT, new Result(status)).sendToTarget();
			}
		}).start();
	}

	@Override
	public void handleMessage(Message msg) {
		// Without a callback the message is dropped, toast included.
		if (mCallback == null) {
			return;
		}
		if (msg.what == MSG_PAY_RESULT) {
			// The user reads the text of the answered status, at its index in online_pay_status.
			Resources res = mActivity.getResources();
			// online_pay_status and online_pay_status_text must be parallel arrays of the same
			// order, since one index is used in both.
			int i = Arrays.asList(res.getStringArray(R.array.online_pay_status)).indexOf(((Result) msg.obj).getStatus());
			Toast.makeText(mActivity, res.getStringArray(R.array.online_pay_status_text)[i], Toast.LENGTH_SHORT).show();
			mCallback.onAlipayResult((Result) msg.obj);
		} else if (msg.what == MSG_NOTIFY_FAIL) {
			mCallback.toastNotifyFail();
		}
	}
}
