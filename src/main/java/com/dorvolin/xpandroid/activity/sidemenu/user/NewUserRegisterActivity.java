/*
 * Collects a new user's registration form, checks it on the device, and posts it to a registration
 * service on a background thread. initWidget binds the form views and shows a four-character code
 * that the user must retype. register is a click handler taking a View: it runs mustCheck, copies
 * six fields into the shared params map and starts RegisterRunnable. The runnable serializes
 * params to JSON, posts it, and reports back only through handler messages: 0 shows a progress
 * dialog, 1 carries the server's "meg" text and 2 marks a null response, so only the main thread
 * touches views and the dialog.
 */
package com.dorvolin.xpandroid.activity.sidemenu.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorvolin.xpandroid.R;
import com.dorvolin.xpandroid.activity.BasicHomeBackActivity;
import com.dorvolin.xpandroid.adapter.SimpleTextAdapter;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.StringUtils;
import com.util.encrypt.RandomUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewUserRegisterActivity extends BasicHomeBackActivity{

	//用户注册控件
	private EditText userNameEdt, verificationCodeEdt,pwdEdt, repwdEdt, nameEdt,papersNoEdt, problemEdt, answerEdt, phoneEdt, telEdt,
		    emailEdt, corporationEdt, postcodeEdt, addrEdt, msnEdt, qqEdt, birthdayEdt;
	private RadioButton sexRad;
	private Spinner papersSortSpi, countrySpi, provinceSpi, citySpi;
	private CheckBox receiveChb;
	
	private String[] papersSort = {"身份证", "护照", "军官证", "其他"};
	/**
	 * Parallel to papersSort by index, because getPapersSort maps the spinner position straight
	 * into this array; spinner position 1 ("护照") sends "PASSPORT", so both arrays must keep the
	 * same length and order.
	 */
	private String[] papersSortFlag = {"ID", "PASSPORT", "OFFICERID", "OTHER"};
	private String[] country = {"中国", "其他"};
	private String[] province;
	private String[] city;
	
	/**
	 * Rebuilt on the main thread by each valid register call and read by RegisterRunnable after
	 * its thread starts.
	 */
	private Map<String, String> params;
	private ProgressDialog pro;
	private String result1;
	//本页显示的验证码，每次打开页面随机生成
	private String verificationCode = RandomUtil.getRandom(4);
	
	/**
	 * Created during field initialization on the main thread, so its messages are handled there
	 * and it may show toasts, dialogs and start activities.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Indeterminate dialog kept in pro so that messages 1 and 2 can dismiss it.
				pro = ProgressDialog.show(NewUserRegisterActivity.this, null,
						"请稍候！", true);
				break;
			case 1:
				// Message 0 is always sent before 1 from the same worker thread, so in the queue's
				// order pro is already set by the time the result arrives.
				if (pro != null) {
					pro.dismiss();
					String meg = (String) msg.obj;
					// Success is recognized only by this exact server text; any other text is
					// shown as a toast and the form stays open for correction.
					if (meg.equals("注册成功")) {
						//跳转
						Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
						result1 = "注册成功";
						Intent intent=new Intent(NewUserRegisterActivity.this,UserRegisterSuccessActivity.class);
						startActivity(intent);
						// Finishing removes the filled form, so pressing back from the success
						// screen does not return to it.
						NewUserRegisterActivity.this.finish();
					} else {
						Toast.makeText(getApplicationContext(), meg, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 2:
				if (pro != null) {
					pro.dismiss();
				}
				// Reached when the post returned null.
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newuserregister);
		setHeadLineTitle("新用户注册");
		initWidget();
	}
	
	/**
	 * Binds the views that validation and submission read, and shows the generated code next to
	 * its input field.
	 */
	private void initWidget(){
		userNameEdt = (EditText) findViewById(R.id.register_userName);
		pwdEdt = (EditText) findViewById(R.id.register_pwd);
		repwdEdt = (EditText) findViewById(R.id.register_repwd);
		nameEdt = (EditText) findViewById(R.id.register_name);
		
		papersSortSpi = (Spinner) findViewById(R.id.register_papersSort);
		papersNoEdt = (EditText) findViewById(R.id.register_papersNo);
		telEdt = (EditText) findViewById(R.id.register_tel);
		receiveChb = (CheckBox) findViewById(R.id.checkBox1);
		verificationCodeEdt=(EditText)findViewById(R.id.register_verificationCode);
		((TextView) findViewById(R.id.register_code)).setText(verificationCode);
		// The adapter receives papersSort, so the spinner positions line up with papersSortFlag.
		papersSortSpi.setAdapter(new SimpleTextAdapter(this, papersSort));
	}
	/**
	 * 通过输入省份，输出市
	 */
	protected String[] parseCity(String provinceName){
		String str = "北京市-东城|西城|崇文|宣武|朝阳|丰台|石景山|海淀|门头沟|房山|通州|顺义|昌平|大兴|平谷|怀柔|密云|延庆" +
				",上海市-黄浦|卢湾|徐汇|长宁|静安|普陀|闸北|虹口|杨浦|闵行|宝山|嘉定|浦东|金山|松江|青浦|南汇|奉贤|崇明" +
				",天津市-和平|东丽|河东|西青|河西|津南|南开|北辰|河北|武清|红挢|塘沽|汉沽|大港|宁河|静海|宝坻|蓟县" +
				",重庆市-万州|涪陵|渝中|大渡口|江北|沙坪坝|九龙坡|南岸|北碚|万盛|双挢|渝北|巴南|黔江|长寿|綦江|潼南|铜梁 " +
				"|大足|荣昌|壁山|梁平|城口|丰都|垫江|武隆|忠县|开县|云阳|奉节|巫山|巫溪|石柱|秀山|酉阳|彭水|江津|合川|永川|南川" +
				",河北省-石家庄|邯郸|邢台|保定|张家口|承德|廊坊|唐山|秦皇岛|沧州|衡水" +
				",山西省-太原|大同|阳泉|长治|晋城|朔州|吕梁|忻州|晋中|临汾|运城" +
				",内蒙古自治区-呼和浩特|包头|乌海|赤峰|呼伦贝尔盟|阿拉善盟|哲里木盟|兴安盟|乌兰察布盟|锡林郭勒盟|巴彦淖尔盟|伊克昭盟" +
				",辽宁省-沈阳|大连|鞍山|抚顺|本溪|丹东|锦州|营口|阜新|辽阳|盘锦|铁岭|朝阳|葫芦岛" +
				",吉林省-长春|吉林|四平|辽源|通化|白山|松原|白城|延边" +
				",黑龙江省-哈尔滨|齐齐哈尔|牡丹江|佳木斯|大庆|绥化|鹤岗|鸡西|黑河|双鸭山|伊春|七台河|大兴安岭" +
				",江苏省-南京|镇江|苏州|南通|扬州|盐城|徐州|连云港|常州|无锡|宿迁|泰州|淮安" +
				",浙江省-杭州|宁波|温州|嘉兴|湖州|绍兴|金华|衢州|舟山|台州|丽水" +
				",安徽省-合肥|芜湖|蚌埠|马鞍山|淮北|铜陵|安庆|黄山|滁州|宿州|池州|淮南|巢湖|阜阳|六安|宣城|亳州" +
				",福建省-福州|厦门|莆田|三明|泉州|漳州|南平|龙岩|宁德" +
				",江西省-南昌市|景德镇|九江|鹰潭|萍乡|新馀|赣州|吉安|宜春|抚州|上饶" +
				",山东省-济南|青岛|淄博|枣庄|东营|烟台|潍坊|济宁|泰安|威海|日照|莱芜|临沂|德州|聊城|滨州|菏泽" +
				",河南省-郑州|开封|洛阳|平顶山|安阳|鹤壁|新乡|焦作|濮阳|许昌|漯河|三门峡|南阳|商丘|信阳|周口|驻马店|济源" +
				",湖北省-武汉|宜昌|荆州|襄樊|黄石|荆门|黄冈|十堰|恩施|潜江|天门|仙桃|随州|咸宁|孝感|鄂州" +
				",湖南省-长沙|常德|株洲|湘潭|衡阳|岳阳|邵阳|益阳|娄底|怀化|郴州|永州|湘西|张家界" +
				",广东省-广州|深圳|珠海|汕头|东莞|中山|佛山|韶关|江门|湛江|茂名|肇庆|惠州|梅州|汕尾|河源|阳江|清远|潮州|揭阳|云浮" +
				",广西壮族自治区-南宁|柳州|桂林|梧州|北海|防城港|钦州|贵港|玉林|南宁地区|柳州地区|贺州|百色|河池" +
				",海南省-海口|三亚" +
				",四川省-成都|绵阳|德阳|自贡|攀枝花|广元|内江|乐山|南充|宜宾|广安|达川|雅安|眉山|甘孜|凉山|泸州" +
				",贵州省-贵阳|六盘水|遵义|安顺|铜仁|黔西南|毕节|黔东南|黔南" +
				",云南省-昆明|大理|曲靖|玉溪|昭通|楚雄|红河|文山|思茅|西双版纳|保山|德宏|丽江|怒江|迪庆|临沧" +
				",西藏自治区-拉萨|日喀则|山南|林芝|昌都|阿里|那曲" +
				",陕西省-西安|宝鸡|咸阳|铜川|渭南|延安|榆林|汉中|安康|商洛" +
				",甘肃省-兰州|嘉峪关|金昌|白银|天水|酒泉|张掖|武威|定西|陇南|平凉|庆阳|临夏|甘南" +
				",宁夏回族自治区-银川|石嘴山|吴忠|固原" +
				",青海省-西宁|海东|海南|海北|黄南|玉树|果洛|海西" +
				",新疆维吾尔族自治区-乌鲁木齐|石河子|克拉玛依|伊犁|巴音郭勒|昌吉|克孜勒苏柯尔克孜|博尔塔拉|吐鲁番|哈密|喀什|和田|阿克苏" +
				",香港特别行政区-香港特别行政区" +
				",澳门特别行政区-澳门特别行政区" +
				",台湾省-台北|高雄|台中|台南|屏东|南投|云林|新竹|彰化|苗栗|嘉义|花莲|桃园|宜兰|基隆|台东|金门|马祖|澎湖," ;
		
		// Searching for the name plus "-" matches a whole table entry. The substring runs from
		// there to the next comma, then the name is split off and the rest is split on "|". For
		// example, "海南省" gives "海南省-海口|三亚", which becomes ["海口", "三亚"]. The trailing comma in the
		// table gives the last entry, 台湾省, a terminator.
		int index = str.indexOf(provinceName + "-");
		return str.substring(index, str.indexOf(",", index)).split("-")[1].split("\\|");
	}
	
	/*
	 * 解析省份
	 */
	protected String[] parseProvince(){
		List<String> list = new ArrayList<String>();
		// Splits the same table on commas and keeps the text before "-" of each entry.
		// String.split drops the empty piece after the final comma, so no blank province appears.
		String[] ss = ("北京市-东城|西城|崇文|宣武|朝阳|丰台|石景山|海淀|门头沟|房山|通州|顺义|昌平|大兴|平谷|怀柔|密云|延庆" +
				",上海市-黄浦|卢湾|徐汇|长宁|静安|普陀|闸北|虹口|杨浦|闵行|宝山|嘉定|浦东|金山|松江|青浦|南汇|奉贤|崇明" +
				",天津市-和平|东丽|河东|西青|河西|津南|南开|北辰|河北|武清|红挢|塘沽|汉沽|大港|宁河|静海|宝坻|蓟县" +
				",重庆市-万州|涪陵|渝中|大渡口|江北|沙坪坝|九龙坡|南岸|北碚|万盛|双挢|渝北|巴南|黔江|长寿|綦江|潼南|铜梁 " +
				"|大足|荣昌|壁山|梁平|城口|丰都|垫江|武隆|忠县|开县|云阳|奉节|巫山|巫溪|石柱|秀山|酉阳|彭水|江津|合川|永川|南川" +
				",河北省-石家庄|邯郸|邢台|保定|张家口|承德|廊坊|唐山|秦皇岛|沧州|衡水" +
				",山西省-太原|大同|阳泉|长治|晋城|朔州|吕梁|忻州|晋中|临汾|运城" +
				",内蒙古自治区-呼和浩特|包头|乌海|赤峰|呼伦贝尔盟|阿拉善盟|哲里木盟|兴安盟|乌兰察布盟|锡林郭勒盟|巴彦淖尔盟|伊克昭盟" +
				",辽宁省-沈阳|大连|鞍山|抚顺|本溪|丹东|锦州|营口|阜新|辽阳|盘锦|铁岭|朝阳|葫芦岛" +
				",吉林省-长春|吉林|四平|辽源|通化|白山|松原|白城|延边" +
				",黑龙江省-哈尔滨|齐齐哈尔|牡丹江|佳木斯|大庆|绥化|鹤岗|鸡西|黑河|双鸭山|伊春|七台河|大兴安岭" +
				",江苏省-南京|镇江|苏州|南通|扬州|盐城|徐州|连云港|常州|无锡|宿迁|泰州|淮安" +
				",浙江省-杭州|宁波|温州|嘉兴|湖州|绍兴|金华|衢州|舟山|台州|丽水" +
				",安徽省-合肥|芜湖|蚌埠|马鞍山|淮北|铜陵|安庆|黄山|滁州|宿州|池州|淮南|巢湖|阜阳|六安|宣城|亳州" +
				",福建省-福州|厦门|莆田|三明|泉州|漳州|南平|龙岩|宁德" +
				",江西省-南昌市|景德镇|九江|鹰潭|萍乡|新馀|赣州|吉安|宜春|抚州|上饶" +
				",山东省-济南|青岛|淄博|枣庄|东营|烟台|潍坊|济宁|泰安|威海|日照|莱芜|临沂|德州|聊城|滨州|菏泽" +
				",河南省-郑州|开封|洛阳|平顶山|安阳|鹤壁|新乡|焦作|濮阳|许昌|漯河|三门峡|南阳|商丘|信阳|周口|驻马店|济源" +
				",湖北省-武汉|宜昌|荆州|襄樊|黄石|荆门|黄冈|十堰|恩施|潜江|天门|仙桃|随州|咸宁|孝感|鄂州" +
				",湖南省-长沙|常德|株洲|湘潭|衡阳|岳阳|邵阳|益阳|娄底|怀化|郴州|永州|湘西|张家界" +
				",广东省-广州|深圳|珠海|汕头|东莞|中山|佛山|韶关|江门|湛江|茂名|肇庆|惠州|梅州|汕尾|河源|阳江|清远|潮州|揭阳|云浮" +
				",广西壮族自治区-南宁|柳州|桂林|梧州|北海|防城港|钦州|贵港|玉林|南宁地区|柳州地区|贺州|百色|河池" +
				",海南省-海口|三亚" +
				",四川省-成都|绵阳|德阳|自贡|攀枝花|广元|内江|乐山|南充|宜宾|广安|达川|雅安|眉山|甘孜|凉山|泸州" +
				",贵州省-贵阳|六盘水|遵义|安顺|铜仁|黔西南|毕节|黔东南|黔南" +
				",云南省-昆明|大理|曲靖|玉溪|昭通|楚雄|红河|文山|思茅|西双版纳|保山|德宏|丽江|怒江|迪庆|临沧" +
				",西藏自治区-拉萨|日喀则|山南|林芝|昌都|阿里|那曲" +
				",陕西省-西安|宝鸡|咸阳|铜川|渭南|延安|榆林|汉中|安康|商洛" +
				",甘肃省-兰州|嘉峪关|金昌|白银|天水|酒泉|张掖|武威|定西|陇南|平凉|庆阳|临夏|甘南" +
				",宁夏回族自治区-银川|石嘴山|吴忠|固原" +
				",青海省-西宁|海东|海南|海北|黄南|玉树|果洛|海西" +
				",新疆维吾尔族自治区-乌鲁木齐|石河子|克拉玛依|伊犁|巴音郭勒|昌吉|克孜勒苏柯尔克孜|博尔塔拉|吐鲁番|哈密|喀什|和田|阿克苏" +
				",香港特别行政区-香港特别行政区" +
				",澳门特别行政区-澳门特别行政区" +
				",台湾省-台北|高雄|台中|台南|屏东|南投|云林|新竹|彰化|苗栗|嘉义|花莲|桃园|宜兰|基隆|台东|金门|马祖|澎湖,")
				.split(",");
		for (String string : ss) {
			list.add(string.split("-")[0]);
		}
		return list.toArray(new String[list.size()]);
	}
	
	/*
	 * 获取下拉框当前选中项的文本内容
	 */
	protected String getSpiContent(Spinner spi){
		// Reads the label from the selected row's view, so the spinner's rows must contain a
		// TextView with id adapter_simpletext.
		View view = spi.getSelectedView();
		TextView t = (TextView)view.findViewById(R.id.adapter_simpletext);
		return t.getText().toString();
	}
	/***
	 * 获取证件类型，返回证件类型的英文标记
	 */
	private String getPapersSort(){
		int index = papersSortSpi.getSelectedItemPosition();
		return papersSortFlag[index];
	}
	/***
	 * 获取性别，M：男，F：女
	 */
	private String getSex(){
		return  sexRad.isChecked()?"M":"F";
	}
	/***
	 * 获取接收服务条款，true：接收，false：不接收
	 */
	private String getReceive(){
		// Returned as the text "true" or "false" rather than a boolean.
		return receiveChb.isChecked()?"true":"false";
	}
	/***
	 * 检测是否必填项是否填写
	 */
	private boolean mustCheck(){
		String username = userNameEdt.getText().toString();
		String pwd = pwdEdt.getText().toString();
		String repwd = repwdEdt.getText().toString();
		String realName = nameEdt.getText().toString();
		String tel = telEdt.getText().toString();
		String checkno=verificationCodeEdt.getText().toString();
		// The checks run in a fixed order: username and password present, passwords equal, real
		// name, phone, code, terms box. The first one that fails shows its toast and ends with
		// false. For example, matching passwords with an empty real name shows "请输入真实姓名".
		if (!username.equals("") && !pwd.equals("")) {
			if (!pwd.equals(repwd)) {
				Toast.makeText(getApplicationContext(), "密码与确认密码不一致", Toast.LENGTH_LONG).show();
			} else {
				if (realName.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入真实姓名", Toast.LENGTH_LONG).show();
				} else {
					if (tel.equals("")){
						Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_LONG).show();
					}else {
						// Letter case is ignored, so typing the code in either case is accepted.
						if (   ! checkno.equalsIgnoreCase(verificationCode)   ){
							Toast.makeText(getApplicationContext(), "验证码错误", Toast.LENGTH_LONG).show();						
						}
						else{
							if(!receiveChb.isChecked()){
								Toast.makeText(getApplicationContext(), "请同意服务条款", Toast.LENGTH_LONG).show();
							} else {
								return true;
							}
						}
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入用户名密码", Toast.LENGTH_LONG).show();
		}
		return false;
	}
	/**
	 * 注册
	 */
	public void register(View v){
		if (mustCheck()){
			// Only these six values are sent; the ID number is not checked by mustCheck, so it may
			// be empty.
			params = new HashMap<String, String>();
			params.put("userName", userNameEdt.getText().toString());//用户名
			params.put("pwd", pwdEdt.getText().toString());//密码
			params.put("name", nameEdt.getText().toString());//真实姓名
			params.put("papersSort", getPapersSort());//证件类型
			params.put("papersNo", papersNoEdt.getText().toString());//证件号码
			params.put("phone", telEdt.getText().toString());//手机
			
			//开启线程访问注册接口
			new Thread(new RegisterRunnable()).start();
		}
	}
	
	//注册
	class RegisterRunnable implements Runnable{
		@Override
		public void run() {
			// Shows the dialog before the slow request starts.
			handler.sendEmptyMessage(0);
			String registerJson = StringUtils.parseMapToJSONStr(params);
			Map<String, String> map = new HashMap<String, String>();
			map.put("register", registerJson);
			
			// A null result is treated as a network failure and becomes message 2.
			String result = HttpUtils_2.post("http://203.0.113.10:8083/EgoXP/user/register", map);
			if (result != null) {
				Message msg = new Message();
				// Only the "meg" field of the JSON response is read, and it goes to the handler
				// unchanged.
				String meg = (String) JSONObject.parseObject(result).get("meg");
				msg.obj = meg;
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}
	
}
