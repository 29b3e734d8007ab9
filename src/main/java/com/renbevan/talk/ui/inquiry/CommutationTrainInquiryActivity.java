/*
 * Lists the trains returned by a commuter-pass reservation inquiry, reserves the train the user
 * picks, and hands the reserved amount to the payment screen. onRefresh sends the inquiry held in
 * the "ARG1" intent extra, and onReceive turns each returned schedule into a row Bundle in items,
 * which the adapter shows. Tapping a row calls selectItem, which marks that row and sends a
 * reservation built from the matching schedule in scheduleInfos. The reservation reply fills
 * paymentParams and totalAmount and then runs the chain of dialogs: agreement, then guide, then
 * confirm. Only a yes in the confirm dialog opens PaymentActivity.
 */
package com.renbevan.talk.ui.inquiry;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify.TransformFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevan.talk.R;
import com.renbevan.talk.constants.KTCode;
import com.renbevan.talk.error.ServiceError;
import com.renbevan.talk.manager.AgreementManager;
import com.renbevan.talk.util.Crypto;
import com.renbevan.talk.util.Logger;
import com.renbevan.talk.util.ObjectUtil;
import com.renbevan.talk.util.StringUtil;
import com.renbevan.talk.network.IBaseDao;
import com.renbevan.talk.network.dao.pass.CommReservationDao;
import com.renbevan.talk.network.dao.pass.CommReservationDao.CommReservationRequest;
import com.renbevan.talk.network.dao.pass.CommReservationDao.CommReservationResponse;
import com.renbevan.talk.network.dao.pass.CommReservationDao.CommReservationResponse.MainInfo;
import com.renbevan.talk.network.dao.pass.CommRsvInquiryDao;
import com.renbevan.talk.network.dao.pass.CommRsvInquiryDao.CommRsvInquiryRequest;
import com.renbevan.talk.network.dao.pass.CommRsvInquiryDao.CommRsvInquiryResponse;
import com.renbevan.talk.network.dao.pass.CommRsvInquiryDao.CommRsvInquiryResponse.ScheduleInfoList;
import com.renbevan.talk.network.dao.pass.CommRsvInquiryDao.TrainList;
import com.renbevan.talk.network.dao.payment.CommPaymentDao;
import com.renbevan.talk.network.dao.payment.CommPaymentDao.CommPaymentRequest;
import com.renbevan.talk.ui.dialog.ConfirmDialog;
import com.renbevan.talk.ui.dialog.LinkConfirmDialog;
import com.renbevan.talk.ui.dialog.MessageDialog;
import com.renbevan.talk.ui.payment.PaymentActivity;
import com.renbevan.talk.view.base.BaseActivity2;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommutationTrainInquiryActivity extends BaseActivity2 implements OnTrainItemSelectListener {

	/**
	 * Row data shared with the adapter. Each Bundle holds "trainName", "fare", "route" and
	 * "state", plus "checked" and "selectedCartType" once selectItem touches it.
	 */
	private ArrayList<Bundle> items = new ArrayList<Bundle>();
	private RecyclerView trainListView;
	private CommutationTrainAdapter adapter;
	/**
	 * Position of the checked row in items, or -1 when no row is checked.
	 */
	private int selectedIndex = -1;
	/**
	 * Schedules from the last inquiry reply. buildReservationRequest indexes it by row position,
	 * so its order must match items.
	 */
	private List<ScheduleInfoList> scheduleInfos;
	private CommRsvInquiryRequest request;
	/**
	 * Fields of the last reservation's MainInfo, sent as the payment request when the user
	 * confirms.
	 */
	private Map<String, String> paymentParams;
	private int totalAmount;
	/**
	 * Sent as the inquiry page number. Nothing shown here changes it, so each inquiry asks for
	 * page 1.
	 */
	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.commutation_train_inquiry_activity);
		
		// Must be read before onRefresh, because both the route bar and the inquiry use this
		// request.
		request = (CommRsvInquiryRequest) getIntent().getSerializableExtra("ARG1");

		// Builds the adapter before the first inquiry, so a reply can always be added to the list.
		initView(savedInstanceState);
		onRefresh();
	}

	@Override
	public void onClick(View view) {
		hideKeyboard(view);
		switch (view.getId()) {
		case R.id.refreshBtn:
			// Clears the rows before asking again, because addItems appends and would otherwise
			// add the same trains a second time.
			clearItems();
			onRefresh();
			break;

		default:
			super.onClick(view);
			break;
		}

	}

	/**
	 * A null or empty transfer name gives the two-station layout; anything else gives the
	 * three-station layout with the name in the middle.
	 */
	private void showRouteBar(String txtChtrn) {
		((ViewGroup) findViewById(R.id.routebar)).removeAllViews();
		if (StringUtil.isNull(txtChtrn)) {
			View.inflate(this, R.layout.route_two_stations_name, (ViewGroup) findViewById(R.id.routebar));
			((TextView)findViewById(R.id.departureTxt)).setText(request.getTxtGoStart());
			((TextView)findViewById(R.id.arrivalTxt)).setText(request.getTxtGoEnd());
			((ImageView)findViewById(R.id.dirArwImg0)).setImageResource(R.drawable.ic_return_trip_w);
		} else {
			View.inflate(this, R.layout.route_three_stations_name, (ViewGroup) findViewById(R.id.routebar));
			((TextView)findViewById(R.id.departureTxt)).setText(request.getTxtGoStart());
			((TextView)findViewById(R.id.stopTxt)).setText(txtChtrn);
			((TextView)findViewById(R.id.arrivalTxt)).setText(request.getTxtGoEnd());
			((ImageView)findViewById(R.id.dirArwImg0)).setImageResource(R.drawable.ic_return_trip_w);
			((ImageView)findViewById(R.id.dirArwImg1)).setImageResource(R.drawable.ic_return_trip_w);
		}
	}

	private void clearItems() {
		items.clear();
		// The index is reset with the rows so a later selectItem never reads a row that was
		// removed.
		selectedIndex = -1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends to the current rows and ignores a null or empty list. The adapter shares the same
	 * list, so one notify call is enough to redraw.
	 */
	private synchronized void addItems(ArrayList<Bundle> otherItems) {
		if (otherItems == null || otherItems.isEmpty()) {
			return;
		}
		try {
			items.addAll(otherItems);
			adapter.notifyDataSetChanged();
		} catch (RuntimeException e) {
			Logger.e("오류발생", e);
		} catch (Exception e) {
			Logger.e("오류발생", e);
		}
	}

	@Override
	public void selectItem(int itemIdx, int seatIdx, int cartType) {
		Logger.e("+ selectItem(): itemIdx/cartType=" + itemIdx + "/" + cartType);
		// Accepts -1, which means clear the selection, through the last row index. Any other value
		// is ignored without sending a request.
		if (itemIdx < -1 || itemIdx > items.size() - 1) {
			return;
		}
		synchronized (items) {
			try {
				// 이전에 선택된 열차 선택 해제
				if (itemIdx == -1) {
					if (selectedIndex != -1) {
						Bundle bundle = items.get(selectedIndex);
						bundle.putBoolean("checked", false);
						bundle.putInt("selectedCartType", -1);
						selectedIndex = -1;
					}
				} else {
					if (selectedIndex != -1) {
						Bundle bundle = items.get(selectedIndex);
						bundle.putBoolean("checked", false);
						bundle.putInt("selectedCartType", -1);
					}
					// 열차 선택
					Bundle bundle = items.get(itemIdx);
					bundle.putBoolean("checked", true);
					bundle.putInt("selectedCartType", cartType);
					selectedIndex = itemIdx;
				}
				adapter.notifyDataSetChanged();
			} catch (NullPointerException e) {
				Logger.e("오류발생", e);
			} catch (Exception e) {
				Logger.e("오류발생", e);
			}
		}

		// 선택 해제 시에는 예약 요청을 보내지 않음
		if (itemIdx == -1) {
			return;
		}

		// 선택한 열차 예약 요청
		CommReservationRequest reservationRequest = buildReservationRequest(itemIdx);
		CommReservationDao reservationDao = new CommReservationDao();
		reservationDao.setFinishView(true);
		reservationDao.setRequest(reservationRequest);
		executeDao(reservationDao);
	}
	
	/**
	 * Fills the user's decrypted name into the message. The pattern marks the text that
	 * LinkConfirmDialog makes linkable.
	 */
	private void showConfirmDialog(MainInfo mainInfo, final CommReservationResponse resp){
		String name = Crypto.decrypt(AgreementManager.getUserName());
		String message = String.format(getResources().getString(R.string.comm_rsv_inquiry_message), name); 
		TransformFilter transformFilter = new TransformFilter() {
			@Override
			public String transformUrl(Matcher match, String url) {
				// Each match of the pattern becomes a link whose URL text is empty.
				return "";
			}
		};
		
		Pattern pattern = Pattern.compile(getString(R.string.comm_rsv_inquiry_message_link));
		
		LinkConfirmDialog.show(this, mainInfo, message, getContext().getString(R.string.inquiry_dialog_no), getContext().getString(R.string.inquiry_dialog_yes), transformFilter, pattern, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// Button code 1 opens payment, using paymentParams and totalAmount from the last
				// reservation reply. Every other code only closes the dialog.
				case 1:
					// 결제 DAO
					CommPaymentDao paymentDao = new CommPaymentDao();
					CommPaymentRequest paymentRequest = paymentDao.new CommPaymentRequest();
					paymentRequest.setCommPaymentMap(paymentParams);
					Bundle bundle = new Bundle();
					bundle.putInt("total_amount", totalAmount);
					goToPayment(paymentRequest, bundle, resp);
					break;

				default:
					break;
				}
			}
		});
	}

	protected void initView(Bundle savedInstanceState) {
		setAppTitle(R.string.title_select_train_inquiry);
		initBaseLayout();

		// Set RecyclerView
		trainListView = (RecyclerView) findViewById(R.id.trainList);
		// A vertical, non-reversed list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		trainListView.setLayoutManager(layoutManager);
		trainListView.setHasFixedSize(true);

		// The adapter gets this activity as its select listener, so row taps come back to
		// selectItem.
		adapter = new CommutationTrainAdapter(this, items, this);
		trainListView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Code "1" shows the two-station bar; anything else shows the three-station bar with the
		// transfer label. A reservation reply shows the bar again with the transfer station name.
		if (KTCode.RadJobId.DIRECT.equals(request.getRadChgTrnDvCd())) {
			showRouteBar("");
		} else {
			showRouteBar(getString(R.string.inquiry_transfer));
		}
		
		CommRsvInquiryDao inquiryDao = new CommRsvInquiryDao();
		// The page size is sent as empty text.
		request.setTxtSelPage(String.valueOf(page));
		request.setTxtCntPerPage("");

		inquiryDao.setRequest(request);
		// Asks the DAO not to show its own dialog for this call.
		inquiryDao.setNotShowDialog(true);

		executeDao(inquiryDao);
	}
	
	@Override
	public void onReceive(IBaseDao baseDao) {
		// The base class handles the reply first. The switch then handles only the two DAOs this
		// screen sends.
		super.onReceive(baseDao);
		switch (baseDao.getId()) {
		case R.id.dao_comm_reservation:
			CommReservationResponse resp = ((CommReservationDao)baseDao).getResponse();
			if (resp != null) {
				final MainInfo mainInfo = resp.getMain_info(); 
				try {
					// If the conversion throws, the error is only logged and paymentParams keeps
					// its earlier value.
					paymentParams = ObjectUtil.convertObjectToMap(mainInfo);
				} catch (IllegalAccessException e) {
					Logger.e("오류발생", e);
				} catch (IllegalArgumentException e) {
					Logger.e("오류발생", e);
				} catch (InvocationTargetException e) {
					Logger.e("오류발생", e);
				}
				
				// Replaces the bar drawn in onRefresh with the real transfer station name. An
				// empty name returns it to the two-station layout.
				showRouteBar(mainInfo.getH_chtrn_rs_stn_nm());
				
				String amount = mainInfo.getH_rcvd_amt();
				// An empty amount leaves totalAmount at its earlier value, which is 0 before the
				// first reply.
				if (!StringUtil.isNull(amount)) {
					totalAmount = StringUtil.getInteger(amount);
				}
				final CommReservationResponse response = resp;
				final String guide = response.getH_guide();
				// The agreement dialog appears only until the user accepts it once, because the
				// accepted state is stored through AgreementManager.
				if (!AgreementManager.isKeepAgree()) {
					ConfirmDialog.show(this, getString(R.string.inquiry_dialog_title), getString(R.string.inquiry_warning_agree), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							// -2 and -1 are the platform's negative and positive button codes.
							// Both close without going on, so only ConfirmDialog.CONFIRM stores
							// the agreement and continues.
							case -2:
								break;

							case -1:
								break;

							case ConfirmDialog.CONFIRM://확인
								AgreementManager.setKeepAgree(true);
								showGuideThenConfirm(guide, mainInfo, response);

								break;
							}
						}
					});
				}else {
					showGuideThenConfirm(guide, mainInfo, response);
				}
			}
			break;
		case R.id.dao_comm_rsv_inquiry:
			CommRsvInquiryResponse commRsvResp = ((CommRsvInquiryDao) baseDao).getResponse();
			if (commRsvResp != null) {
				scheduleInfos = commRsvResp.getSchedule_info();
				ArrayList<Bundle> bundles = new ArrayList<Bundle>();
				// An empty or missing schedule list adds no rows and leaves the empty message
				// unchanged.
				if (scheduleInfos != null && scheduleInfos.size() > 0) {
					for (int i = 0; i < scheduleInfos.size(); i++) {

						Bundle item = new Bundle();
						List<TrainList> trainLists = scheduleInfos.get(i).getTrain_list();

						// The first train gives the name and fare shown for the whole schedule.
						// This line assumes each schedule has at least one train.
						String trainKind = trainLists.get(0).getH_trn_gp_cd();
						if (!StringUtil.isNull(trainKind)) {
							trainKind = KTCode.TrainGroupType.getTrainName(StringUtil.getIntegerString(trainKind));
							item.putString("trainName", trainKind);
						}

						String fare = trainLists.get(0).getH_schd_prc();
						if (!StringUtil.isNull(fare)) {
							fare = StringUtil.getDecimalFormatWonString(fare);
							item.putString("fare", fare);
						}

						// Example with one train from A to B with detour D: "A ⇄  stop{D} ⇄ B".
						// With two trains, A to X and X to B, the text is "A ⇄ X ⇄ B", plus a
						// stop{} part for each detour. A schedule with more than two trains shows
						// only its departure station.
						StringBuilder builder = new StringBuilder();
						String route = trainLists.get(0).getH_dpt_rs_stn_nm();
						if (!StringUtil.isNull(route)) {
							builder.append(route);
						}

						if (trainLists.size() == 1) {
							route = trainLists.get(0).getH_dtour();

							if (!StringUtil.isNull(route)) {
								builder.append(" ⇄ ");
								// A missing detour adds nothing, so no empty stop{} marker
								// appears.
								builder.append(" stop{")
										.append(route)
										.append("}");
							}
							route = trainLists.get(0).getH_arv_rs_stn_nm();
							if (!StringUtil.isNull(route)) {
								builder.append(" ⇄ ");
								builder.append(route);
							}

						} else if (trainLists.size() == 2) {
							route = trainLists.get(0).getH_dtour();

							if (!StringUtil.isNull(route)) {
								builder.append(" ⇄ ");
								builder.append(" stop{")
										.append(route)
										.append("}");
							}
							route = trainLists.get(0).getH_arv_rs_stn_nm();
							if (!StringUtil.isNull(route)) {
								builder.append(" ⇄ ");
								builder.append(route);
							}

							route = trainLists.get(1).getH_dtour();
							if (!StringUtil.isNull(route)) {
								builder.append(" ⇄ ");
								builder.append(" stop{")
										.append(route)
										.append("}");
							}
							route = trainLists.get(1).getH_arv_rs_stn_nm();
							if (!StringUtil.isNull(route)) {
								builder.append(" ⇄ ");
								builder.append(route);
							}
						}

						item.putString("route", builder.toString());
						// Every row gets the same fixed state label.
						item.putString("state", "예매");
						bundles.add(item);
					}
					addItems(bundles);

					// Rows from earlier replies count too, so the message is hidden whenever any
					// row exists.
					if (!items.isEmpty()) {
						findViewById(R.id.noContentMsgTxt).setVisibility(View.GONE);
					} else {
						findViewById(R.id.noContentMsgTxt).setVisibility(View.VISIBLE);
					}
				}
			}
			break;

		}
	}

	
	/**
	 * A non-empty guide is shown first, and the confirm dialog opens only after that guide is
	 * dismissed. With no guide the confirm dialog opens at once.
	 */
	private void showGuideThenConfirm(String guide, final MainInfo mainInfo, final CommReservationResponse resp) {
		
		if (!StringUtil.isNull(guide)) {
			MessageDialog.show(CommutationTrainInquiryActivity.this, getString(R.string.inquiry_dialog_title), guide, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showConfirmDialog(mainInfo, resp);
				}
			});
		}else {
			showConfirmDialog(mainInfo, resp);
		}
	}

	@Override
	public void onReceiveError(IBaseDao baseDao, ServiceError ex) {
		// Only inquiry errors are handled here. Errors from the reservation DAO fall through with
		// no action in this method.
		switch (baseDao.getId()) {
		case R.id.dao_comm_rsv_inquiry:
			CommRsvInquiryResponse commRsvResp = ((CommRsvInquiryDao) baseDao).getResponse();
			// The code "WRG000000" means no results and only shows the empty message; any other
			// error, or a call that got no response, shows the message and closes the screen when
			// the user dismisses it.
			if (commRsvResp != null && "WRG000000".equals(commRsvResp.gethMsgCd())) {
				findViewById(R.id.noContentMsgTxt).setVisibility(View.VISIBLE);
			} else {
				MessageDialog.show(this, getString(R.string.inquiry_dialog_title), ex.getMessage(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			break;
		}
	}
	
	/**
	 * CommReservationRequest 생성 후 값 채움
	 */
	private CommReservationRequest buildReservationRequest(int itemIdx) {
		// itemIdx must be a valid position in scheduleInfos, which holds when the rows came from
		// the latest inquiry reply.
		List<TrainList> train_list = scheduleInfos.get(itemIdx).getTrain_list();
		CommReservationRequest info = null;
		if (train_list != null && train_list.size() > 0) {
			// Two or more trains are treated as a trip with one transfer. Only the first two
			// trains are used.
			int trainListIndex = train_list.size() > 1 ? 1 : 0;
			CommReservationDao reservationDao = new CommReservationDao();
			info = reservationDao.new CommReservationRequest();

			info.setHidCmtrKndCd(request.getTxtCmtrKndCd());
			info.setHidCmtrUtlTrmCd(request.getTxtCmtrUtlTrmCd());
			info.setHidCmtrUtlTrmNm(request.getTxtCmtrUtlTrmNm());
			info.setHidCmtrUtlAgeCd(request.getTxtCmtrUtlAgeCd());
			info.setHidUseOpenDt(request.getSelGoAbrdDt());

			TrainList first = train_list.get(0);

			// Transfer case, for example A to X and then X to B: departure is A, the transfer
			// station is X (first train's arrival), and arrival is B (second train's arrival).
			// Both train numbers, group codes and detours are sent.
			if (trainListIndex != 0) {
				TrainList second = train_list.get(1);
				info.setHidAppDptStnCd(first.getH_dpt_rs_stn_cd());
				info.setHidAppDptStnNm(first.getH_dpt_rs_stn_nm());
				info.setHidChtrnStnCd(first.getH_arv_rs_stn_cd());
				info.setHidChtrnStnNm(first.getH_arv_rs_stn_nm());
				info.setHidAppArvStnCd(second.getH_arv_rs_stn_cd());
				info.setHidAppArvStnNm(second.getH_arv_rs_stn_nm());
				info.setHidTrnNo1(first.getH_trn_no());
				info.setHidTrnNo2(second.getH_trn_no());
				info.setHidTrnGpCd1(first.getH_trn_gp_cd());
				info.setHidTrnGpCd2(second.getH_trn_gp_cd());
				info.setHidDtour1(first.getH_dtour());
				info.setHidDtour2(second.getH_dtour());
			} else {
				info.setHidAppDptStnCd(first.getH_dpt_rs_stn_cd());
				info.setHidAppDptStnNm(first.getH_dpt_rs_stn_nm());
				// A direct trip sends empty transfer and second-train fields. The second detour is
				// not set at all.
				info.setHidChtrnStnCd("");
				info.setHidChtrnStnNm("");
				info.setHidAppArvStnCd(first.getH_arv_rs_stn_cd());
				info.setHidAppArvStnNm(first.getH_arv_rs_stn_nm());
				info.setHidTrnNo1(first.getH_trn_no());
				info.setHidTrnGpCd1(first.getH_trn_gp_cd());
				info.setHidTrnNo2("");
				info.setHidTrnGpCd2("");
				info.setHidDtour1(train_list.get(0).getH_dtour());
			}
		}
		return info;
	}

	/**
	 * 결재 페이지를 호출 시 payment request 정보, 포인트 사용 여부, 결제 총 금액, 할인 금액을 전달한다.
	 */
	private void goToPayment(CommPaymentRequest request, Bundle bundle, CommReservationResponse resp) {
		// The `request` parameter here is the payment request. It hides the inquiry request field
		// of the same name.
		Intent intent = new Intent(getApplicationContext(), PaymentActivity.class);
		intent.putExtra("PAYMENT_REQUEST", request);
		// Always opens payment at the point step with no discount. The received amount comes from
		// totalAmount.
		intent.putExtra("IS_POINT_STEP", true);
		intent.putExtra("RECEIVED_AMOUNT", bundle.getInt("total_amount"));
		intent.putExtra("DISCOUNT_AMOUNT", 0);
		startActivity(intent);
	}
}
