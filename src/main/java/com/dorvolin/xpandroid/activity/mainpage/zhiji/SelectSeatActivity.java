/*
 * Shows a flight's seat map from a JSON extra, lets the user pan, zoom and tap seats, and posts
 * the single chosen seat to a check-in service. onCreate parses the plan into a string grid,
 * builds a SeatMo grid with initSeatTable, binds views in initWidgte and hands the grid to
 * SeatTableView. Every touch goes through onTouch, which toggles a seat on a clean tap, feeds the
 * scale and move detectors, clamps the pan offsets and pushes scale and offsets into the view,
 * then rebuilds the row labels in onChanged. The confirm button starts SeatRunnable on a worker
 * thread, which reports back only through handler messages 0, 1 and 2, sharing flag to pick the
 * error text.
 */
package com.dorvolin.xpandroid.activity.mainpage.zhiji;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.custom.seat.MoveGestureDetector;
import com.dorvolin.xpandroid.custom.seat.SeatTableView;
import com.dorvolin.xpandroid.po.CheckinTicket;
import com.dorvolin.xpandroid.po.SeatMo;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.L;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选座页面
 */
public class SelectSeatActivity extends BasicHomeBackActivity implements
		  View.OnTouchListener {
	
	SeatTableView seatTableView; 	        //自定义的选座控制view
	LinearLayout rowView;                   //排座标考view
	private TextView chooseDate;            //座位信息 日期
	private TextView chooseFltno;           //座位信息 航班号
	private TextView chooseName;            //座位信息 乘客名字
	private TextView chooseTime;            //座位信息 时间
	private TextView chooseCity;            //座位信息 始发地到目的地
	private TextView chooseType;            //座位信息 飞机型号
	private TextView planeSpace;            //座位信息 舱位
	private Button seatButton;              //选座确认按钮
	/**
	 * Set by SeatRunnable on the worker thread right before it posts message 2; handleMessage
	 * reads it to choose the toast: 1 for a network failure, 2 for a "false" reply, anything else
	 * for the generic message.
	 */
	private int flag;                       //网络标记
	/**
	 * Side of one seat cell in pixels at scale 1; the pan limits and row label heights multiply it
	 * by mScaleFactor.
	 */
	private int defWidth;                   //选座view一个座位对应的宽高的像素
	
	private CheckinTicket checkinTicket;    //传递过来的机票数据包
	
	private int screenWidth;                //手机屏幕宽度
	private ProgressDialog pro;             //进度
	
	private SeatMo seat;                   //选择的座位
	private JSONObject seatObj;            //座位页面信息
	private AlphaAnimation alpha;          //座位页面透明动画
	private SeatMo [][] seatTable;         //座位模型数组
	private String [][] seatPlan;          //座位常量字符串数组
	private int maxRow;                    //座位数组的行
	private int maxColumn;                 //座位数组的列
	/**
	 * Holds every seat toggled to status 2 and not yet toggled back; the confirm button accepts it
	 * only when it has exactly one entry.
	 */
	public List<SeatMo> selectedSeats;     //选择的座位的list
	private ScaleGestureDetector mScaleDetector;      //缩放手势识别器
	private MoveGestureDetector mMoveDetector;        //移动手势识别器
	private Matrix mMatrix = new Matrix();            //缩放移动矩阵
	private float mScaleFactor = 1.f;                 //缩放比例
	/**
	 * Horizontal pan offset in pixels, added to by MoveListener and clamped in onTouch;
	 * getClickPoint subtracts it to map touches back onto the grid.
	 */
	private float mFocusX = 0.f;                      //移动x轴
	private float mFocusY = 0.f;                      //移动y轴
	private int minLeft=0;                            //移动x轴的最小值
	private int minTop =0;                            //移动y轴的最小值
	/**
	 * Seat under ACTION_DOWN; a tap counts only if ACTION_UP lands on the same seat.
	 */
	int[] oldClick = new int[2];                      //操作前的坐标
	int[] newClick = new int[2];                      //操作后的坐标
	/**
	 * True when the current gesture must not toggle a seat: set by a second finger, a cancel or a
	 * move above one pixel, and cleared on ACTION_DOWN.
	 */
	boolean eatClick = true;                          //滑动点击冲突
	/**
	 * Shared array returned by getClickPoint when no selectable seat is hit; callers only read it.
	 */
	int[] noSeat=new int[]{-1,-1};                    //未点中座位时返回的坐标
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseseat);
		Resources resources = getResources();
		screenWidth = resources.getDisplayMetrics().widthPixels;
		defWidth = resources.getDimensionPixelSize(R.dimen.padding_20dp);
		
		String seatJson = getIntent().getStringExtra("seat");  //获取座位信息字符串
		checkinTicket= (CheckinTicket) getIntent().getSerializableExtra("checkinTicket");
		
		try {
			seatObj=new JSONObject(seatJson);                  //获取座位Json对象
			// flightPlan is passed through StringUtils.quchu and then turned into a row-by-column
			// string grid by getSeatPosition.
			String quchu = StringUtils.quchu(seatObj.getString("flightPlan"));
			seatPlan = StringUtils.getSeatPosition(quchu);  //转换座位信息
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		// maxRow becomes the number of rows and maxColumn ends as the length of the last row, so
		// initSeatTable relies on every row having that length; an empty plan leaves both at 0.
		for(int i=0;i<seatPlan.length;i++){                //初始化座位数组行
			maxRow=seatPlan.length;
			for(int j=0;j<seatPlan[i].length;j++){
				maxColumn=seatPlan[i].length;
			} 
		}
		selectedSeats=new ArrayList<SeatMo>();
		// initSeatTable must run after the bounds are known, and initWidgte before the view
		// setters below because it assigns seatTableView.
		initSeatTable();
		initWidgte();
		alpha = new AlphaAnimation(0.6F, 0.6F);
		alpha.setDuration(0); // Make animation instant
		alpha.setFillAfter(true); // Tell it to persist after the animation ends
		Paint linePaint = new Paint();
		linePaint.setAntiAlias(true);  //防锯齿
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.LTGRAY);//默认色
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		//自定制view初始化
		seatTableView.setSeatTable(seatTable);
		seatTableView.setRowSize(maxRow);
		seatTableView.setColumnSize(maxColumn);
		seatTableView.setOnTouchListener(this);
		seatTableView.setLinePaint(linePaint);
		seatTableView.setDefWidth(defWidth);
		// Draws the row labels once before any touch; it reads the row and column counts just set
		// on the view.
		onChanged();
		// Setup our scale gesture listener
		mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		mMoveDetector = new MoveGestureDetector(this, new MoveListener());
		seatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.d(Integer.toString(selectedSeats.size()));
				// Confirmation needs exactly one selected seat; zero or several only show a toast
				// and send nothing.
				if(selectedSeats.size()==0){
					Toast.makeText(SelectSeatActivity.this, "请选择座位", Toast.LENGTH_SHORT).show();
				}else {
					if(selectedSeats.size()>1){
						Toast.makeText(SelectSeatActivity.this, "只能选择一个座位", Toast.LENGTH_SHORT).show();
					}else {
						// With exactly one entry this loop just stores it in seat, which
						// SeatRunnable then reads on its own thread.
						for(int i=0;i<selectedSeats.size();i++){
							SelectSeatActivity.this.seat=selectedSeats.get(i);
						}
						L.d(SelectSeatActivity.this.seat.rowName+SelectSeatActivity.this.seat.columnName);
						//发送选座请求
						new Thread(new SeatRunnable()).start();
					}
				}			
			}
		});
	}
	/**
	 * 初始化界面
	 */
	private void initWidgte() {
		seatTableView = (SeatTableView) findViewById(R.id.seatview);
		rowView = (LinearLayout) findViewById(R.id.seatraw);
		chooseDate=(TextView) findViewById(R.id.tv_choose_date);
		chooseFltno=(TextView) findViewById(R.id.tv_choose_fltno);
		chooseName=(TextView) findViewById(R.id.tv_choose_name);
		chooseTime=(TextView) findViewById(R.id.tv_choose_time);
		chooseCity=(TextView) findViewById(R.id.tv_choose_city);
		chooseType=(TextView) findViewById(R.id.tv_choose_type);
		planeSpace=(TextView) findViewById(R.id.tv_choose_planespace);
		seatButton=(Button) findViewById(R.id.bt_chooseseat);
		try {
			chooseDate.setText(StringUtils.dateString(checkinTicket.getFlight_date()));
			chooseFltno.setText(checkinTicket.getFlight_no());
			chooseName.setText("乘机人:"+checkinTicket.getName());
			chooseTime.setText(StringUtils.timeString(checkinTicket.getFlight_deptime()));
			chooseCity.setText(checkinTicket.getFlight_depCode()+"-"+checkinTicket.getFlight_arrCode());
			chooseType.setText(checkinTicket.getPlaneType());
			planeSpace.setText("舱位:"+checkinTicket.getCabinClass());
		} catch (ParseException e) {
			e.printStackTrace();
		}		
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking the action lets the second-finger down and up cases match whatever the pointer
		// index.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: // 第一个手指按下
			oldClick = getClickPoint(event);
			eatClick=false;
			break;
		case MotionEvent.ACTION_UP: // 手指离开屏幕
			newClick = getClickPoint(event);
			int i = newClick[0], j = newClick[1];
			if(!eatClick){
				// Toggles only when both ends of the tap hit the same selectable seat;
				// getClickPoint returns only seats with status 1 or 2, so the else branch turns a
				// selected seat (2) back to available (1) and drops it from the list.
				if (i != -1 && j != -1 && i == oldClick[0] && j == oldClick[1]) {
					if (seatTable[i][j].status == 1) {
						seatTable[i][j].status = 2;
						selectedSeats.add(seatTable[i][j]);
						Toast.makeText(SelectSeatActivity.this,
								"选择了" + seatTable[i][j].seatName, Toast.LENGTH_SHORT)
								.show();
					} else {
						seatTable[i][j].status = 1;
						Toast.makeText(SelectSeatActivity.this,
								"取消了" + seatTable[i][j].seatName, Toast.LENGTH_SHORT)
								.show();
						selectedSeats.remove(seatTable[i][j]);
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			eatClick = true;break;
		case MotionEvent.ACTION_POINTER_UP:
			eatClick = true;break;
		case MotionEvent.ACTION_CANCEL:
			eatClick=true; break;
		}
		// Both detectors see every event, including the ones handled above, so scale and pan keep
		// updating while seats are tapped.
		mScaleDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		mMatrix.reset();
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		//控制x轴滑动的范围
         minLeft=(int)(defWidth*mScaleFactor*maxColumn)-screenWidth;
		if(minLeft>0){
			mFocusX = Math.max(-minLeft,Math.min(mFocusX,defWidth*mScaleFactor));
		}else {
			mFocusX = Math.max(0,Math.min(mFocusX,defWidth*mScaleFactor));
		}
        //控制y轴滑动的范围
		minTop=(int)(defWidth*mScaleFactor*maxRow)-seatTableView.getMeasuredHeight();
		if(minTop>0){
			mFocusY = Math.max(-minTop, Math.min(mFocusY,0));
		}else {
			mFocusY = 0;
		}
		//给seatTableView赋值，用于绘制座位
		seatTableView.mScaleFactor=mScaleFactor;
		seatTableView.mPosX=mFocusX;
		seatTableView.mPosY=mFocusY;
		//刷新seatTableView重新绘制
		seatTableView.invalidate();
		// Labels are rebuilt after every touch event so their height and top padding follow the
		// new scale and vertical offset.
		onChanged();
		return true;
	}
	/**
	 * 缩放是实现y坐标轴的同比缩放
	 */
	public void onChanged() {
		// Removing all children first keeps one label per row instead of adding a new set on each
		// call.
		rowView.removeAllViews();
		// Top padding equal to mFocusY shifts the label column by the same vertical pan as the
		// grid.
		rowView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_1dp), (int) mFocusY, 0, 0);
		for (int i = 0; i < seatTableView.getRowSize(); i++) {
			TextView rowText = new TextView(this);
			for (int j = 0; j < seatTableView.getColumnSize(); j++) {
				// The label takes the rowName of the first non-null seat in the row; a row with
				// none stays blank.
				if (seatTable[i][j] != null) {
					rowText.setText(seatTable[i][j].rowName);
					break;
				}
			}
			rowText.setTextSize(8*mScaleFactor);
			rowText.setTextColor(Color.LTGRAY);
			rowText.setGravity(Gravity.CENTER);
			rowText.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (int) (defWidth * mScaleFactor)));
			rowText.setPadding(getResources()
					.getDimensionPixelSize(R.dimen.padding_2dp), 0, getResources()
					.getDimensionPixelSize(R.dimen.padding_2dp), 0);
			rowView.addView(rowText);
		}
	}
	
	/**
	 * 初始化座位数据模型数组
	 */
	private void initSeatTable() {
		seatTable = new SeatMo[maxRow][maxColumn];
		for (int i = 0; i < maxRow; i++) {
			for (int j = 0; j < maxColumn; j++) {
				SeatMo st = new SeatMo();
				st.row = i;
				st.column = j;
				
				// Columns below maxColumn / 2 - 1 are lettered from A by their index; the
				// remaining columns use the letter for index j - 2.
				if(j < maxColumn / 2 - 1){
					st.columnName = String.valueOf((char) ('A' + j));
				}else{
					st.columnName=String.valueOf((char) ('A' + j - 2));
				}
				st.rowName = Integer.toString(i + 1);
				st.seatName=st.rowName+"排"+st.columnName+"座";
				// Only "*" makes a seat selectable (status 1); "=" gives -2, "E" gives -3, and
				// every other symbol, listed or not, gives 0. getClickPoint ignores anything below
				// 1.
				if (seatPlan[i][j].equals("*")) {
					st.status = 1;
				} else if (seatPlan[i][j].equals(".")) {
					st.status = 0;
				} else if (seatPlan[i][j].equals("X")) {
					st.status = 0;
				} else if (seatPlan[i][j].equals("C")) {
					st.status = 0;
				} else if (seatPlan[i][j].equals("=")) {
					st.status = -2;
				} else if (seatPlan[i][j].equals("E")) {
					st.status = -3;
				} else if (seatPlan[i][j].equals("0")) {
					st.status = 0;
				} else if (seatPlan[i][j].equals(">")) {
					st.status = 0;
				} else if (seatPlan[i][j].equals("+")) {
					st.status = 0;
				}else{
					st.status = 0;
				}
				seatTable[i][j] = (st.status == -1 ? null : st);
			}
		}
	}
	
	/**
	 * 返回点击位置上可选座位的行列，没有则返回{-1,-1}
	 */
	public int[] getClickPoint(MotionEvent event) {
		// Removes the pan offset so the touch is measured in grid coordinates; the cell size comes
		// from the view's getSeatWidth.
		float currentXPosition = event.getX() - mFocusX;
		float currentYPosition = event.getY() - mFocusY;
		float seatWidth=seatTableView.getSeatWidth();
		for (int i = 0; i < seatTableView.getRowSize(); i++) {
			for (int j = 0; j < seatTableView.getColumnSize(); j++) {
				// The comparisons are strict, so a touch exactly on a cell border hits no seat.
				if (j * seatWidth < currentXPosition
						&& currentXPosition < j * seatWidth
								+ seatWidth
						&& i * seatWidth < currentYPosition
						&& currentYPosition < i * seatWidth
								+ seatWidth) {
					// The first matching cell with status 1 or 2 wins; cells with a lower status
					// fall through to noSeat.
					if (seatTable[i][j] != null
							&& seatTable[i][j].status >= 1) {
						return new int[] { i, j };
					}
				}
			}
		}
		return noSeat;
	}
	/**
	 * 简单的缩放手势识别器，控制缩放比例
	 */
	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The factor accumulates across gesture callbacks and is clamped to the range 0.1 to
			// 6.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 6.0f));
			return true;
		}
	}
	/**
	 * 简单的移动手势识别器，控制x轴和y轴的移动
	 */
	private class MoveListener extends
			MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			// A move of more than one pixel on either axis marks the gesture as a drag so the
			// following ACTION_UP won't toggle a seat; smaller deltas clear the mark again.
			if(Math.abs(d.x)>1||Math.abs(d.y)>1){
				eatClick=true;
			}else{
				eatClick=false;
			}
			mFocusX += d.x;
			mFocusY += d.y;
			return true;
		}
	}
	
	/**
	 * Created on the main thread while the activity is constructed, so messages from SeatRunnable
	 * are handled on the UI thread: 0 shows the progress dialog, 1 carries the reply text, 2
	 * reports a failure chosen by flag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 前一个请求的进度框还在时不再叠加新的
				if (pro == null || !pro.isShowing()) {
					pro = ProgressDialog.show(SelectSeatActivity.this, null, "请稍候！", true);
				}
				break;
			case 1:
				// Messages are handled in the order posted, so message 0 has normally created pro
				// already; if it is null the reply is dropped.
				if(pro!=null){
					pro.dismiss();
					String result=(String) msg.obj;
					L.d(result);
					try {
						JSONObject responseJson=new JSONObject(result);
						// Each listed errorCode shows its own toast; any other code is treated as
						// success and the raw reply plus the ticket go to FlightSuccessActivity. A
						// reply without errorCode throws JSONException and shows nothing.
						if(responseJson.getString("errorCode").equals("001")){
							 Toast.makeText(SelectSeatActivity.this, "未知错误", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("002")){
							Toast.makeText(SelectSeatActivity.this, "签名错误", Toast.LENGTH_LONG).show();												
						}else if(responseJson.getString("errorCode").equals("003")){
							Toast.makeText(SelectSeatActivity.this, "旅客信息不匹配", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("004")){
							Toast.makeText(SelectSeatActivity.this, "航班未开放或已关闭", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("005")){
							Toast.makeText(SelectSeatActivity.this, "参数中含有非法参数", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("006")){
							Toast.makeText(SelectSeatActivity.this, "账号不可用", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("007")){
							Toast.makeText(SelectSeatActivity.this, "未找到乘机记录", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("008")){
							Toast.makeText(SelectSeatActivity.this, "系统未能提取到航班详细信息", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("009")){
							Toast.makeText(SelectSeatActivity.this, "旅客已值机", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("010")){
							Toast.makeText(SelectSeatActivity.this, "未能获取旅客值机信息", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("011")){
							Toast.makeText(SelectSeatActivity.this, "系统未能提取到航班座位图信息", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("012")){
							Toast.makeText(SelectSeatActivity.this, "暂不支持的接口", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("013")){
							Toast.makeText(SelectSeatActivity.this, "未提取航班座位图", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("014")){
							Toast.makeText(SelectSeatActivity.this, "值机失败", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("015")){
							Toast.makeText(SelectSeatActivity.this, "旅客未值机", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("016")){
							Toast.makeText(SelectSeatActivity.this, "系统未能提取到旅客详细信息", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("017")){
							Toast.makeText(SelectSeatActivity.this, "取消值机失败", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("404")){
							Toast.makeText(SelectSeatActivity.this, "未知接口", Toast.LENGTH_LONG).show();
						}else if(responseJson.getString("errorCode").equals("500")){
							Toast.makeText(SelectSeatActivity.this, "服务器异常", Toast.LENGTH_LONG).show();
						}else{
							Intent intent = new Intent();
							intent.putExtra("resultStr", result);
							intent.putExtra("checkinTicket", checkinTicket);
							intent.setClass(SelectSeatActivity.this, FlightSuccessActivity.class);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
				break;
			case 2:
				// flag was written by SeatRunnable just before it posted this message, so it
				// matches the failure being reported.
				if(flag==1){
					if(pro!=null){
						pro.dismiss();
						Toast.makeText(SelectSeatActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					}
				}else if(flag==2){
					if(pro!=null){
						pro.dismiss();
						Toast.makeText(SelectSeatActivity.this, "该机票无法值机", Toast.LENGTH_LONG).show();
					}
				}else{
					if(pro!=null){
						pro.dismiss();
						Toast.makeText(SelectSeatActivity.this, "当前无法执行操作", Toast.LENGTH_LONG).show();
					}
				} 							
				break;
			}
		}
	};
	/**
	 * 选座接口请求的线程
	 */
	class SeatRunnable  implements Runnable{
		@Override
		public void run() {
			// Posted first so the dialog exists before any result message arrives.
			handler.sendEmptyMessage(0);
			String result;
			Map<String, String> params = new HashMap<>();
			L.d(checkinTicket.getFlight_depCode());
			L.d(checkinTicket.getFlight_date());
			L.d(checkinTicket.getIssCode()+checkinTicket.getTicketNo());
			L.d(checkinTicket.getCertificateType());
			L.d(seat.rowName+seat.columnName);
			params.put("orgCity", checkinTicket.getFlight_depCode());
			params.put("flightDate", checkinTicket.getFlight_date());
			// certificateNo is the issuer code followed by the ticket number.
			params.put("certificateNo", checkinTicket.getIssCode()+checkinTicket.getTicketNo());
			params.put("certificateType", checkinTicket.getTicketType());
			// The seat number is rowName plus columnName, for example row 12 column C gives "12C".
			params.put("seatNumber", seat.rowName+seat.columnName);
			result=HttpUtils_2.post("http://203.0.113.10:8083/app/check/checkin", params);
			L.d(result);
			// Outcome by reply: null or "网络错误" sets flag 1, "false" sets flag 2, text longer than
			// 10 characters goes to message 1 for parsing, and anything else sets flag 0; flag is
			// always written before message 2 is posted.
			if (result == null || result.equals("网络错误")) {
				flag=1;
				handler.sendEmptyMessage(2);
			} else {
				if(result.equals("false")){
					flag=2;
					handler.sendEmptyMessage(2);
				}else{
					if(result.length()>10){
						Message message = new Message();
						message.obj=result;
						message.what=1;
						handler.sendMessage(message);
					}else{
						flag=0;
						handler.sendEmptyMessage(2);
					}
				}
			}			
		}	
	}
}
