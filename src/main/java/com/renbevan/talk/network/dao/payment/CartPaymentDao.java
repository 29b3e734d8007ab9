/*
 * Pays for cart items. executeDao takes the CartPaymentRequest set on the DAO and creates a
 * PaymentService proxy from the adapter builder. It sends the device, version and key, the five
 * cart_ values and the PaymentRequest's payment map in one cartPayment call.
 */
package com.renbevan.talk.network.dao.payment;

import com.renbevan.talk.R;
import com.renbevan.talk.network.BaseDao;
import com.renbevan.talk.network.BaseResponse;
import com.renbevan.talk.network.data.payment.PaymentRequest;

import java.io.Serializable;

public class CartPaymentDao extends BaseDao implements Serializable{

	@Override
	public BaseResponse executeDao() {
		PaymentService service = getRestAdapterBuilder().build()
				.create(PaymentService.class);
		CartPaymentRequest request = getRequest();
		return service.cartPayment(request.getDevice(), request.getVersion(), request.getKey(), 
				request.getCart_ItemSqno(), request.getCart_PnrNo(), request.getCart_VrRsvNo(),
				request.getCart_RcvdAmt(), request.getCart_LumpStlTgtNo(), request.getPaymentMap());
	}
	
	/**
	 * Adds five cart-specific values to what PaymentRequest already carries; each is a plain
	 * String that stays null until its setter is called.
	 */
	public class CartPaymentRequest extends PaymentRequest {

		private String cart_ItemSqno;
        private String cart_PnrNo;
        private String cart_VrRsvNo;
        private String cart_RcvdAmt;
        private String cart_LumpStlTgtNo;
		
		public String getCart_ItemSqno() {
			return cart_ItemSqno;
		}

		public void setCart_ItemSqno(String cart_ItemSqno) {
			this.cart_ItemSqno = cart_ItemSqno;
		}

		public String getCart_PnrNo() {
			return cart_PnrNo;
		}

		public void setCart_PnrNo(String cart_PnrNo) {
			this.cart_PnrNo = cart_PnrNo;
		}

		public String getCart_VrRsvNo() {
			return cart_VrRsvNo;
		}

		public void setCart_VrRsvNo(String cart_VrRsvNo) {
			this.cart_VrRsvNo = cart_VrRsvNo;
		}
		
		public String getCart_RcvdAmt() {
			return cart_RcvdAmt;
		}

		public void setCart_RcvdAmt(String cart_RcvdAmt) {
			this.cart_RcvdAmt = cart_RcvdAmt;
		}

		public String getCart_LumpStlTgtNo() {
			return cart_LumpStlTgtNo;
		}

		public void setCart_LumpStlTgtNo(String cart_LumpStlTgtNo) {
			this.cart_LumpStlTgtNo = cart_LumpStlTgtNo;
		}
	}

	@Override
	public CartPaymentRequest getRequest() {
		// Narrowing the return type lets executeDao read the cart getters without its own cast; a
		// request of any other type makes this throw ClassCastException.
		return (CartPaymentRequest) super.getRequest();
	}
	

	@Override
	public int getId() {
		return R.id.dao_cart_payment;
	}
}
