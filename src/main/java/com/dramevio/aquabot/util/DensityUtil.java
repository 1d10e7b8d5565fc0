/*
 * Collects static helpers for an Android app that talks to sensor devices: converting between
 * screen units, hex encoding and checksums, framing device commands, decimal arithmetic, date
 * strings, version comparison, and many getters and setters for settings. Most persisted settings
 * go through the SharedPreferences file "aquabot_preference_file" with commit(). Two
 * standard-value tables live in their own preference files as JSON strings. Other state (device
 * version, bootloader file name, sensor count, temperature, refresh and receive times) sits only
 * in static fields, so it is shared across the process and lost when the process ends. Every
 * command builder funnels into transformTOHeaderAndTailOrdere, which calls return2byteLength and
 * makeChecksum. getShouldUpdateBootloader relies on setTemBootloadfileName and
 * writeDeviceVersionInPrefefence having been called first.
 */
package com.dramevio.aquabot.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.dramevio.aquabot.DrawerMainActivity;
import com.dramevio.aquaiot2.R;

import java.io.File;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every member is static, so callers use the class without an instance; waterStatusMap is
 * the only per-instance field.
 */
public class DensityUtil {
	/**
	 * Process-wide flag exposed through isIsACustomer and setIsACustomer; it starts false on every
	 * launch because it is not persisted.
	 */
	public static boolean isACustomer = false;
	public HashMap<String, String> waterStatusMap;
	/**
	 * Starts null, unlike the string fields initialised to "", so callers of getAquaStatusType
	 * must handle null until setAquaStatusType runs.
	 */
	public static String aquaStatusType;
	/**
	 * Kept only in memory by writeDeviceVersionInPrefefence; while it is still "",
	 * getShouldUpdateBootloader treats the device version as unknown and answers false.
	 */
	public static String mConnectDeviceversion ="";
	
	/**
	 * This field and the two after it start as "" and are only replaced through their setters; the
	 * getters return them unchanged.
	 */
	public static String mPullListRefreshTime = "";
	public static String mRCCalibrationLeftTime = "";
	public static String mReceiveDataTime ="";
	public static String temperatureValue = "";
	/**
	 * Starts null and is only set through setSensorNum.
	 */
	public static String sensorNum;
	/**
	 * Written only by setShouldUpdateBootloader; getShouldUpdateBootloader computes its answer
	 * without reading this flag.
	 */
	public static boolean mshouldUpdateBootloader = false;
	/**
	 * Read by getShouldUpdateBootloader, which needs the name to contain ".txt" and strips the
	 * last four characters before extracting a version.
	 */
	private static String temBootloadfileName = "";//记录灌之前,检测bin文件的文件名称
	
	/**
	 * The caller supplies the density scale; adding 0.5f before the int cast rounds non-negative
	 * results to the nearest integer, e.g. 31px at scale 2.0 gives 15.5 + 0.5 = 16.0, which
	 * becomes 16.
	 */
	public static int px2dip(float pxValue, float scale){
		return (int) (pxValue / scale + 0.5f);
	}
	
	/**
	 * Uses the Context's current display density; for example 10dp at density 2.75 gives 27.5 +
	 * 0.5 = 28.0, which becomes 28.
	 */
	public static int dip2px(Context context, float dp){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * scaledDensity also includes the user's font-size setting, so the same pixel size can map to
	 * different sp values on the same screen.
	 */
	public static int px2sp(Context context, float pxValue){
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	
	/**
	 * Same rounding as dip2px but with scaledDensity, so text sizes follow the user's font scale.
	 */
	public static int sp2px(Context context, float spValue){
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
	
	/**
	 * Reads the current display metrics, so the width changes with orientation.
	 */
	public static int deviceWidth(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int deviceHeight(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	//byte数组转换成十六进制，通过都转成String进行处理
	public static String bytes2String(byte[] data){
		// Each byte becomes two uppercase hex digits; negative bytes print as their unsigned
		// value, so {0x0A, (byte)0xFF} gives "0AFF". An empty array gives "".
		String re = "";
		for (int j = 0; j < data.length; j++){
			String s = String.format("%02X", data[j]);
			re = re + s;
		}
		return re;
	}
	
	//十六进制相加运算,传递进来的String中的空格并不参与运算
	public static String makeChecksum(String date_str){
		if(date_str == null||date_str.equals("")){
			return "00";//此处返回两位，是为了防止程序崩溃，由于makeChecksum传入的dateStr没有进行非空检测。
		}
		// Spaces are removed first, so "A0 0A" and "A00A" give the same checksum.
		date_str = date_str.replaceAll(" ", "");
		int total = 0;
		int len = date_str.length();
		// An odd number of hex digits cannot be split into bytes, so the method returns the same
		// "00" used for empty input.
		if (len % 2 != 0){
			return "00";
		}
		int num = 0;
		while (num < len){
			String s = date_str.substring(num, num + 2);
			// Each two-character pair is read as one byte; a pair that is not hex makes parseInt
			// throw NumberFormatException.
			total += Integer.parseInt(s, 16);
			num = num + 2;
		}
		
		// For sums below 65536 only the low byte survives: "A00A000000" sums 160 + 10 = 170 and
		// returns "aa", while a sum of 511 also returns "ff". Letters come out lowercase.
		return hexInt(total);// 转化为16进制并返回
	}
	
	//特殊情况,需要求两字节的sum校验和，生成两字节的校验和计算,比如第一代ph用到此
	public static String makeChecksumReturn2byte(String date_str){
		if(date_str == null||date_str.equals("")){
			return "0000";//此处返回两位，是为了防止程序崩溃，由于makeChecksum传入的dateStr没有进行非空检测。
		}
		date_str = date_str.replaceAll(" ", "");
		int total = 0;
		int len = date_str.length();
		if (len % 2 != 0){
			return "0000";
		}
		int num = 0;
		while (num < len){
			String s = date_str.substring(num, num + 2);
			total += Integer.parseInt(s, 16);
			num = num + 2;
		}
		
		// Bytes above the second are dropped by % 256; e.g. "FF FF" sums to 510, giving "01" +
		// "fe" = "01fe".
		return format(total / 256 % 256) + format(total % 256);// high byte then low byte, in hex
	}
	
	// 计算结果的整数商将商继续除，并返回该商与该商除后的余数作为字符串返回
	private static String hexInt(int s){
		int yu = s % 256;
		int shang = s / 256;
		if (shang > 255){
			return hexInt(shang) + format(yu);
		} else{
			return format(yu);
		}
	}

	// 将得到的值与"FF"进行比较，位数不足一位前面补0
	private static String format(int i){
		String s = Integer.toHexString(i);
		if (s.length() < 2){
			s = "0" + s;
		}
		return s;
	}
	
	/**
	 * Two nulls count as equal, and a null paired with any string counts as unequal.
	 */
	public static boolean ignoreCaseEquals(String str1, String str2){
		if(str1 == null){
		return str2 == null;
		}else{
		return str1.equalsIgnoreCase(str2);
	    }
	}
	
	/**写本地时间常量到本地的path下，相应Key下**/
	public static boolean writeTimeInPrefefence(Context context,String timeKey,String Time) {
		// commit writes synchronously, and the method returns true whatever commit reports.
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(timeKey, Time);
		editor.commit();
		return true;
	}
	
	/**获取本地的时间常量**/
	public static String getTimeFromPreference(Context context,String timeKey) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// "defaultValue" is the marker for a key that was never written; shouldUploadData compares
		// against it to detect the first upload.
		return preference.getString(timeKey, "defaultValue");
	}
	
	/**生成随机数**/
	public static Integer getRandomValue(Integer min, Integer max) {
		Random random = new Random();
		// Both bounds are inclusive: min 1 and max 6 call nextInt(6), giving 1 to 6. If max is
		// below min the bound is zero or negative and nextInt throws IllegalArgumentException; a
		// null bound throws on unboxing.
		return random.nextInt(max - min + 1) + min;
	}
	
	/**高精度运算加法**/
	public static String addDouble(double a,double b){
		// new BigDecimal(double) keeps the exact binary value, so the sum is converted back to
		// double before DecimalFormat rounds it to one decimal (HALF_EVEN). For example 0.1 + 0.2
		// gives 0.30000000000000004, which prints as "0.3". English symbols keep the dot separator
		// on every locale.
		DecimalFormat decimalFormat=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));//构造方法的字符格式这里如果小数不足1位,会以0补足.
		BigDecimal bd1 = new BigDecimal(a);
		BigDecimal bd2 = new BigDecimal(b);
		bd1 = bd1.add(bd2);
		double result = bd1.doubleValue();
        String p=decimalFormat.format(result);//format 返回的是字符串
		return p;
	}
	
	/**高精度运算减法**/
	public static String subtractDouble(double a,double b){
		// Same pipeline as addDouble: 5.0 - 0.25 gives 4.75, which rounds HALF_EVEN to "4.8".
		DecimalFormat decimalFormat=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));//构造方法的字符格式这里如果小数不足1位,会以0补足.
		BigDecimal bd1 = new BigDecimal(a);
		BigDecimal bd2 = new BigDecimal(b);
		bd1 = bd1.subtract(bd2);
		double result = bd1.doubleValue();
        String p=decimalFormat.format(result);//format 返回的是字符串
		return p;
	}
	
	/**高精度运算乘法**/
	public static Double mulDouble(double a,double b){
		// The product is cut to six decimals as text and parsed back through
		// stringConvertToDouble, so 1.5 × 2 yields "3.000000" and returns 3.0; the fallback value
		// 0.0 applies only if that text fails to parse.
		DecimalFormat decimalFormat=new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));//构造方法的字符格式这里如果小数不足6位,会以0补足.
		BigDecimal bd1 = new BigDecimal(a);
		BigDecimal bd2 = new BigDecimal(b);
		bd1 = bd1.multiply(bd2);
		double result = bd1.doubleValue();
        String p=decimalFormat.format(result);//format 返回的是字符串
		return stringConvertToDouble(p, 0.0);
	}
	
	/**高精度运算除法**/
	public static String divedeDouble(double a,double b){
		DecimalFormat decimalFormat=new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));//构造方法的字符格式这里如果小数不足6位,会以0补足.
		BigDecimal bd1 = new BigDecimal(a);
		BigDecimal bd2 = new BigDecimal(b);
		// MathContext.DECIMAL64 limits the quotient to 16 significant digits so non-terminating
		// results such as 1/3 do not throw; a zero divisor still throws ArithmeticException. 1/3
		// is returned as "0.333333".
		bd1 = bd1.divide(bd2, MathContext.DECIMAL64);
		double result = bd1.doubleValue();
        String p=decimalFormat.format(result);//format 返回的是字符串
		return p;
	}
	
	/**string类型转float类型**/
	public static float convertStringToFloat(String string,float defaultValue){
		// Null, empty and unparsable input all return defaultValue; the try block covers only
		// parse failures.
		float floatFromStr = defaultValue;
		if(TextUtils.isEmpty(string)){
			return floatFromStr;
		}else{
			try {
				floatFromStr = Float.parseFloat(string);
				return floatFromStr;
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}
	
	/**string类型转double类型**/
	public static double stringConvertToDouble(String string,double defaultValue){
		// Same rules as convertStringToFloat but with double precision; stringConvertToDouble also
		// parses text produced by mulDouble.
		double floatFromStr = defaultValue;
		if(TextUtils.isEmpty(string)){
			return floatFromStr;
		}else{
			try {
				floatFromStr = Double.parseDouble(string);
				return floatFromStr;
			} catch (Exception e) {
				return defaultValue;
			}
		}
	}
	
	//存储中国/美国的温度单位到本地
	public static boolean writeTempUnitInPrefefence(Context context,int chinaOrAmerica) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// The stored int is a unit code: getTempUnitStringFromPreference maps 2 to ℃ and any other
		// value to ℉.
		editor.putInt("userCustomTempUnitKey", chinaOrAmerica);
		editor.commit();
		return true;
	}	
	
	//获取本地中国/美国的温度单位
	public static int getTempUnitIndexFromPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Returns 1, the Fahrenheit code, when nothing has been stored.
		return preference.getInt("userCustomTempUnitKey", 1);
	}
	
	//获取本地中国/美国的温度单位
	public static String getTempUnitStringFromPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// The initial ℉ covers both code 1 and any unknown code, so only 2 switches the symbol to
		// ℃.
		String tempUnitString = "℉";
		if(preference.getInt("userCustomTempUnitKey", 1) == 2)
			tempUnitString = "℃";
		else if(preference.getInt("userCustomTempUnitKey", 1) == 1)
			tempUnitString = "℉";
		return tempUnitString;
	}
		
	//存储Test Status项目下,测试的温度
	public static Boolean writeTempValuetestPreference(Context context,float tempValue) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// Stored as a float, so getTempTestValueFromPreference must read it with getFloat on the
		// same key.
		editor.putFloat("userCustomTempTestValueKey", tempValue);
		editor.commit();
		return true;
	}	
	
	//获取Test Status项目下,测试的温度
	public static float getTempTestValueFromPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// -1 is returned when no test temperature has been saved yet.
		return preference.getFloat("userCustomTempTestValueKey", -1);
	}
	
	//存储 美国/中国 容积单位到本地
	public static boolean writeVolumeUnitInPrefefence(Context context,int USGallonOrLIOrMeter) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// Holds a unit code; 5 and 6 have their own branches in the getters and converters, and
		// every other value is treated as gallons.
		editor.putInt("userCustomVolumeUnitKey", USGallonOrLIOrMeter);
		editor.commit();
		return true;
	}	
	
	//获取本地中国/美国的容积单位
	public static int getVolumeUnitIndexFromPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// The default 4 matches none of the special branches, so a fresh install displays and
		// converts in gallons.
		return preference.getInt("userCustomVolumeUnitKey", 4);
	}
	
	//获取本地中国/美国的容积单位
	public static String getVolumeUnitStringFromPreference(Context context) {
		int volumeUnitIndex = DensityUtil.getVolumeUnitIndexFromPreference(context);
		String volumeUnitString;
		// The code read here must be kept in step with the branches in
		// writeVolumeValueInPrefefence and getVolumeDisplayValueFromPreference, which use the same
		// numbers.
		if(volumeUnitIndex == 5){
			volumeUnitString = context.getString(R.string.unitsetting_cubicdecimeter_unit);//立方分米
		}else if(volumeUnitIndex == 6){
			volumeUnitString = context.getString(R.string.unitsetting_cubicmeter_unit);//立方米
		}else{
			volumeUnitString = context.getString(R.string.unitsetting_usgallon_unit);//默认为加仑
		}
		return volumeUnitString;
	}
	
	//存储 美国/中国 容积到本地,值为以升为单位
	public static boolean writeVolumeValueInPrefefence(Context context,double volume) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// The input is taken to be in the currently selected unit, so the unit must be stored
		// before the volume is written.
		int volumeUnitIndex = DensityUtil.getVolumeUnitIndexFromPreference(context);
		double LValue;
		// Converts to litres: cubic decimetres pass through unchanged, cubic metres are multiplied
		// by 1000, and gallons by 3.7854118, so 10 gallons becomes 37.854118.
		if(volumeUnitIndex == 5){//立方dm
			LValue = volume;
		}else if(volumeUnitIndex == 6){//立方米
			LValue = volume*1000;
		}else{//加仑
			LValue = volume*3.7854118;
		}
		// Saved as a decimal string, which is why the readers parse it back with Double.valueOf.
		editor.putString("userCustomVolumeStandValueKey", String.valueOf(LValue));//以升为单位
		editor.commit();
		return true;
	}	
	
	//获取本地中国/美国的容积的数值,以升为单位
	public static double getVolumeDisplayOnlyStandLValueFromPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Returns the stored value in litres without unit conversion; it is 0 if nothing was
		// saved.
		double LValue = Double.valueOf(preference.getString("userCustomVolumeStandValueKey", "0"));
		return LValue;
	}
	
	//获取本地中国/美国的容积的数值
	public static String getVolumeDisplayValueFromPreference(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Reads the litre value stored by writeVolumeValueInPrefefence and converts it back to the
		// unit selected now, so changing the unit changes only the display, not the stored amount.
		double LValue = Double.valueOf(preference.getString("userCustomVolumeStandValueKey", "0"));
		int volumeUnitIndex = DensityUtil.getVolumeUnitIndexFromPreference(context);
		String volumeValue;
		String volumeUnitString = getVolumeUnitStringFromPreference(context);
		// This DecimalFormat uses the default locale, unlike addDouble, so some locales print a
		// comma as the decimal separator; "##.##" also drops trailing zeros.
		String newPattern = "##.##";
		if(volumeUnitIndex == 5){//立方dm
			volumeValue = (new DecimalFormat(newPattern)).format(LValue);
		}else if(volumeUnitIndex == 6){//立方米
			newPattern = "##.###";
			// Below 1000 litres three decimals are kept: 500 L becomes 0.5 and prints "0.5"; 2345
			// L becomes 2.345 and prints "2.35" with the two-decimal pattern.
			double volumeM = (double)LValue/1000;//升换算到立方米,不足1000升时保留3位小数
			if(LValue >= 1000)
			newPattern = "##.##";
			volumeValue = (new DecimalFormat(newPattern)).format(volumeM);
		}else{//默认为加仑
			//默认按照加仑显示，小数点后2位
			double volumPGallon = (LValue*1000*1000*10)/(3.7854118*1000*1000*10);//3.7854118为固定参数常量
			newPattern = "##.##";
			volumeValue = (new DecimalFormat(newPattern)).format(volumPGallon);
		}
		return volumeValue+" "+volumeUnitString;
	}
	
	//获取Status Bar的高度,像素单位
	public static int getStatusBarHeight(Context context){ 
	    int result = 0;  
	    // The dimension is looked up by name in the platform package; if the resource is not found
	    // the id is 0 and the height stays 0.
	    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");    
        if (resourceId > 0) {
        	//根据资源ID获取响应的尺寸值    
            result = context.getResources().getDimensionPixelSize(resourceId);  
        }    
	    return result;  
	}
	
	//把需要生成数据的命令长度转换成两个字节的十六进制，高字节在前面，不足四位补0
	public static String return2byteLength(int length){
		// Pads to at least four lowercase hex digits, e.g. 5 gives "0005" and 300 gives "012c";
		// lengths above 0xFFFF produce more than four digits.
		String string = Integer.toHexString(length);
		
		while(string.length() < 4){
			string = "0"+string;
		}
		
		return string;
	}
	
	//根据不同项目的data数据,添加头和尾，同时生成完整命令，
	public static String transformTOHeaderAndTailOrdere(String orderType,String dataString){
		// Null and empty data are treated the same, producing a frame whose length field is
		// "0000".
		if(isEmpty(dataString)){
			String string = "A00A" + orderType + return2byteLength(0);
			string = string + makeChecksum(string) + "F00F";
			return string;
		}else{
			// The length field counts bytes as half the hex characters; the checksum covers
			// header, type, length and data but not the "F00F" tail. An odd-length dataString
			// makes makeChecksum return "00".
			String string = "A00A" + orderType + return2byteLength(dataString.length()/2)+ dataString;
			string = string + makeChecksum(string) + "F00F";
			return string;
		}
	}
	
	//下面几种带头和尾的固定指令最好抽象成一个方法来实现，因为这几种指令的data长度总是0
	//获取Device 复位 指令
	public static String get_Device_empty_fofo_Order(){
		
		// With no data this builds "A00A000000" plus checksum "aa" plus "F00F", i.e.
		// "A00A000000aaF00F".
		return transformTOHeaderAndTailOrdere("00",null);
	}
	//获取相应Device 数据模块的地址
	public static String get_Device_History_OneMore_data_Order(){
		
		// The type byte enters the checksum: 160 + 10 + 18 = 188, so this returns
		// "A00A120000bcF00F".
		return transformTOHeaderAndTailOrdere("12",null);
	}
	
	//式某个Device进入bootload的命令，在其他设备不产生影响
	public static String enter_Device_bootload_order(){
		
		return transformTOHeaderAndTailOrdere("13",null);
	}
	
	//所有APP设备退出bootload状态，进入正常工作模式，适用于Advanced
	public static String exit_Device_bootload_order(){
		
		return transformTOHeaderAndTailOrdere("14",null);
	}
	
	//获取Device 数据模块的地址
	public static String get_Device_Data_Order(){
		
		return transformTOHeaderAndTailOrdere("21",null);
	}
	
	//获取从机ORP最新值和温度最新值
	public static String get_Device_LATEST_TEMP_VALUE_ORDER(){
		
		return transformTOHeaderAndTailOrdere("24",null);
	}
	
	//获取从机电量
	public static String get_Device_battery_Order(){
		
		return transformTOHeaderAndTailOrdere("28",null);
	}
	
	//获取相应Device所有历史数据模块的地址
	public static String get_Device_All_History_data_Order(){
		
		return transformTOHeaderAndTailOrdere("29",null);
	}
	
	//获取Device 版本信息
	public static String get_Device_systerm_version_Order(){
		
		return transformTOHeaderAndTailOrdere("42",null);
	}
	
	//获取Device 状态信息指令
	public static String get_Device_Status_Order(){
		
		return transformTOHeaderAndTailOrdere("43",null);
	}
	
	//获取Device 向设备发送捏合数据的信息指令
	public static String set_Device_nihedata_Order(){
		
		return transformTOHeaderAndTailOrdere("52",null);
	}
	
	//获取为某APH项目CC设备循环计数
	public static String get_Device_cycle_count_Order(){
		
		return transformTOHeaderAndTailOrdere("54",null);
	}
	
	//复位某APH项目CC设备循环计数
	public static String get_Reset_Device_cycle_count_Order(){
		
		return transformTOHeaderAndTailOrdere("55",null);
	}
	
	//清除Device 数据指令
	public static String get_Device_clearData_Order(){
		
		return transformTOHeaderAndTailOrdere("61",null);
	}
	
	//某APH项目 6571 设置从机校准值指令
	public static String set_Device_CALIBRATION_ORDER(){
		
		return transformTOHeaderAndTailOrdere("62",null);
	}
	
	//某APH项目 6571 设置测试结果标准值指令
	public static String set_Device_TEST_STAND_LOCAL_ORDER(){
		
		return transformTOHeaderAndTailOrdere("63",null);
	}
	
	//获取某APH项目 6571 测试结果标准值指令
	public static String get_Device_TEST_STAND_LOCAL_ORDER(){
		
		return transformTOHeaderAndTailOrdere("64",null);
	}
	
	//设置某APH项目 6571，5in1 灯的模式，色彩模式
	public static String set_Device_LIGHT_MODE_ORDER(String dataString){
		
		// dataString must be an even-length hex string, because the length field is its character
		// count divided by two.
		return transformTOHeaderAndTailOrdere("E1",dataString);
	}
	
	//获取某APH项目 6571，5in1 灯的模式，色彩模式
	public static String get_Device_LIGHT_MODE_ORDER(){
		
		return transformTOHeaderAndTailOrdere("E2",null);
	}
	
	//某APH项目 ＭＵ 设置测试结果标准值量程指令
	public static String set_Device_STAND_RANGE_ORDER(String dataString){
		
		// Uses the same type code "63" as set_Device_TEST_STAND_LOCAL_ORDER, but includes a data
		// payload.
		return transformTOHeaderAndTailOrdere("63",dataString);
	}
	
	//某APH项目 ＭＵ 获取测试结果标准值量程指令
	public static String get_Device_STAND_RANGE_ORDER(){
		
		// Produces exactly the same frame as get_Device_TEST_STAND_LOCAL_ORDER, since both send
		// type "64" with no data.
		return transformTOHeaderAndTailOrdere("64",null);
	}
	
	//某APH项目 5in1 设置从机定时工作时间
	public static String set_Device_SELF_WORK_TIME_ORDER(String dataString){
		
		// The payload goes into the frame unchanged, so the caller must supply it already
		// hex-encoded.
		return transformTOHeaderAndTailOrdere("65",dataString);
	}
	
	//某APH项目 5in1 获取从机定时工作时间
	public static String get_Device_SELF_WORK_TIME_ORDER(){
		
		return transformTOHeaderAndTailOrdere("66",null);
	}
	
	//某APH项目 5in1 获取从机最新一次5in1 的历史数据
	public static String get_Device_LATEST_5IN1_DATA_ORDER(){
		
		return transformTOHeaderAndTailOrdere("67",null);
	}
	
	//获取从机历史数据的条数
	public static String get_Device_5IN1_NUM_ORDER(){
		
		return transformTOHeaderAndTailOrdere("69",null);
	}
	
	//获取最近6条ph历史数据指令
	public static String get_Device_latest6Historydata_Order(){
		
		return transformTOHeaderAndTailOrdere("71",null);
	}
	
	//异步时钟指令，包含时间信息-针对Advanced
	public static String getAsynTimeOrder(){
		// SimpleDateFormat uses the device's default time zone; the two spaces in the pattern are
		// replaced by '0', giving 16 digits (8 date, "00", 6 time), so the frame's length field
		// reads "0008".
		String timeFormat = "yyyyMMdd  HHmmss";
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat(timeFormat);
		String timeString = format.format(date).replaceAll(" ", "0");
		return transformTOHeaderAndTailOrdere("C1",timeString);
	}
	
	//保存当前设备版本到本地
	public static boolean writeDeviceVersionInPrefefence(String version) {
		// Nothing is written to SharedPreferences despite the name; the value lives only in the
		// static field, and the method returns true in every case.
		mConnectDeviceversion = version;
		return true;
	}	
	//获取本地保存设备版本号
	public static String getDeviceVersionFromPreference() {
		return mConnectDeviceversion;
	}
	
	//存储对应Device的当前循环计数 到本地
	public static boolean writeCycleCountInPrefefence(Context context,Integer cycleCount,String deviceName) {
		// An empty or null name is stored under the key suffix "defalutName", so all unnamed
		// devices share one counter slot.
		String tempName = "defalutName";//设备名称为空时使用默认名称
		if(deviceName == null || deviceName.length() == 0){
			deviceName = tempName;
		}
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putInt("userCustomDeviceCycleCountKey"+deviceName, cycleCount);
		editor.commit();
		return true;
	}	
	
	//获取本地最新的对应Device的当前循环计数
	public static Integer getDeviceCycleCountFromPreference(Context context,String deviceName) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// An empty or null name returns 0 directly, without reading the "defalutName" key that the
		// writer uses for such names.
		if(deviceName == null || deviceName.length() == 0){//设备名称为空时返回0
			return 0;
		}else{
			int deviceCycleCount = preference.getInt("userCustomDeviceCycleCountKey"+deviceName, 0);
			return deviceCycleCount;
		}
	}
	
	//获取本地中下载好的用于灌bootload的bin文件路径名称
	public static String getTemBootloadfileName() {
		return temBootloadfileName;
	}
	//存储下载好的,用于灌bootloader的bin文件路径名称
	public static void setTemBootloadfileName(String temBootloadfileName) {
		// The name is read back by getShouldUpdateBootloader and combined with the cache directory
		// to locate the file.
		DensityUtil.temBootloadfileName = temBootloadfileName;
	}
	
	//检测是都是需要升级灌BootLoad
	public static boolean getShouldUpdateBootloader(Context context) {
		
		getBootloadFileHashMap(context);
		
		//获取bootload原始Key记录的路径名称
		String temBootloadfileName = getTemBootloadfileName();
		
		// An empty name or one without ".txt" ends the check at once with false.
		if(isEmpty(temBootloadfileName)){//为空，不灌bin文件
			return false;
		}else if(!temBootloadfileName.contains(".txt")){// 不包含bin的扩展名，认为是下载的bin文件字符串有误
			return false;
		}else{
			
			Context currentContext = context.getApplicationContext();
			String pathCount = "/my-cache/bootloadfile";//处理Bootload文件的二级目录
			// The file is expected under the app's cache directory in "my-cache/bootloadfile"; an
			// empty read result means no file content, and the answer is false.
			String catchStr = currentContext.getCacheDir()+pathCount;
			final File catchFile = new File(catchStr);
			String checkFileString = catchStr+"/"+temBootloadfileName;//检测系统文件中是都含有此路径文件
			String hexString = DrawerMainActivity.readFromXML(checkFileString);

			if(hexString.length() == 0){
				return false;
			}else{//检测Bootload文件中名称是否大于本地版本，从而判定是否升级
				// Drops the last four characters, then keeps only digits and dots:
				// "Advnaced_china_Busywifi_V1.0.4.txt" becomes "1.0.4". Digits elsewhere in the
				// name are kept too and merge into the version.
				String appNewNameInsys = temBootloadfileName.substring(0, temBootloadfileName.length()-4);//去掉".txt"
				appNewNameInsys = returnResultMultipleNOEnglish(appNewNameInsys);//Advnaced_amecica_CCwifi_V1.0.3 ｜ Advnaced_china_Busywifi_V1.0.4 - (bluetooth) amybe null!
				String device_version = getDeviceVersionFromPreference();//CCwifi_V1.0.2 | Busywifi_V1.0.3 | CCble_v0.0.8
				//只有已知设备版本低于最新版本时才升级
				if(isEmpty(device_version)){
					return false;
				}else if(compareVersion(returnResultMultipleNOEnglish(device_version), appNewNameInsys) == -1){//低于APP存储在预装的最新版本
					return true;
				}else{
					return false;
				}
			}
		}
	}
	
	//比较两个产品的版本号大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
    public static int compareVersion(String verTag2, String verTag1)  
    {  
        // Compares dot-separated decimal segments left to right; the first differing segment
        // decides the sign, so "1.10" is greater than "1.9". A segment that is empty or not a
        // number makes Integer.parseInt throw NumberFormatException.
        if (verTag2.equals(verTag1))  
        {  
            return 0;  
        }  
  
        String[] version1Array = verTag2.split("\\.");  
        String[] version2Array = verTag1.split("\\.");  
        
        Log.d("HomePageActivity", "version1Array=="+version1Array.length);
        Log.d("HomePageActivity", "version2Array=="+version2Array.length);
        
        int index = 0;  
        // 获取最小长度值  
        int minLen = Math.min(version1Array.length, version2Array.length);  
        int diff = 0; 
        Log.d("HomePageActivity", "verTag2=2222="+version1Array[0]);
        // 循环判断每位的大小  
        while (index < minLen  
                && (diff = Integer.parseInt(version1Array[index])  
                        - Integer.parseInt(version2Array[index])) == 0)  
        {  
            index++;  
        }  
        // When the shared prefix is equal, a longer version wins only through a nonzero extra
        // segment: "1.0.1" versus "1.0" returns 1, while "1.0.0" versus "1.0" returns 0.
        if (diff == 0)  
        {  
            // 如果位数不一致，比较多余位数,为1大于设备版本的版本号，即认为是可以升级版本的判断标志
            for (int i = index; i < version1Array.length; i++)  
            {  
                if (Integer.parseInt(version1Array[i]) > 0)  
                {  
                    return 1;  
                }  
            }  
  
            for (int i = index; i < version2Array.length; i++)  
            {  
                if (Integer.parseInt(version2Array[i]) > 0)  
                {  
                    return -1;  
                }  
            }  
            return 0;  
        }  
        else  
        {  
            return diff > 0 ? 1 : -1;  
        }  
    }  
    
  //比较两个产品的版本号大小,相同产品型号,返回TRUE，比较大版本和小版本
    public static boolean returnSameProductTypeVersion(String verTag2, String verTag1)  
    {  
        // Only the first two segments matter: "1.0.3" and "1.0.7" return true, "1.1.0" and "1.0.9"
        // return false. A version with fewer than two segments, such as "2" against "2.0", always
        // returns false.
        String[] version1Array = verTag2.split("\\.");  
        String[] version2Array = verTag1.split("\\.");  
        
        Log.d("compareProduct", "version1Array=="+version1Array.length);
        Log.d("compareProduct", "version2Array=="+version2Array.length);
        
        // 获取最小长度值  
        int minLen = Math.min(version1Array.length, version2Array.length);  
        Log.d("HomePageActivity", "verTag2=2222="+version1Array[0]);
        //大于两位数才可以进行
        if(minLen >= 2) {
        	// Boxed Integers are compared with equals rather than ==, so values outside the small
        	// Integer cache still compare correctly.
        	Integer majorVer1 = Integer.parseInt(version1Array[0]);
        	Integer lessVer1 = Integer.parseInt(version1Array[1]);
        	Integer majorVer2 = Integer.parseInt(version2Array[0]);
        	Integer lessVer2 = Integer.parseInt(version2Array[1]);
        	if(majorVer1.equals(majorVer2) && lessVer1.equals(lessVer2)) {
        		return true;
        	}
        }
        
        return false;
    }
	
	//从版本号字符串中去掉英文字母,保留版本号部分
	private static String returnResultMultipleNOEnglish(String strQuest){  
        // Keeps only digit characters and dots in their original order, so "CCble_v0.0.8" becomes
        // "0.0.8"; a string with neither gives "", which compareVersion cannot parse.
        String charString = "";  
        if(strQuest.equals("")){  
            return charString;  
        }  
        for(int i =0;i<strQuest.length();i++){  
            char tempChar = strQuest.charAt(i);  
            if(Character.isDigit(tempChar) || tempChar == '.'){  
                charString = charString+tempChar;  
            }  
        }  
        return charString;  
    }
	
	//强制设置是都更新了BootLoad
	public static void setShouldUpdateBootloader(boolean shouldUpdateBootloader) {
		// Only sets the static flag; it does not change the result of getShouldUpdateBootloader.
		DensityUtil.mshouldUpdateBootloader = shouldUpdateBootloader;
	}
	
	public static boolean shouldUploadData(Context context){
		// The current time is taken before the two-second sleep, so the sleep does not count
		// toward the elapsed interval.
		Date pushDate = new Date();
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//月份是大写M
	    
	    // 等待2秒
		try {
			// Thread.sleep blocks the calling thread for two seconds before the stored time is
			// read, so a call from the main thread stalls the UI for that long.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	   String latest_updatetime = getTimeFromPreference(context, "latest_update_time_key");
	   
	  // The marker returned by getTimeFromPreference for a missing key means no upload has been
	  // recorded yet, so the first upload is always allowed.
	  if(latest_updatetime.equals("defaultValue")){//首次更新，不做限制
		  return true;
	  }else{//每隔1分钟才会上传数据
		  
		  int timeToSeconds = 1*60;
		  // The stored time must use exactly this "yyyy-MM-dd HH:mm:ss" pattern in the default
		  // time zone.
		  SimpleDateFormat timeFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//月份是大写M
		  
		  Date dateold = null;
			try {
				dateold = timeFormat2.parse(latest_updatetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		
			long diff = pushDate.getTime() - dateold.getTime();
			long diffseconds = diff/1000;
			// The interval must strictly exceed 60 seconds: a stored 10:00:00 checked at 10:01:00
			// gives 60 and returns false, while 10:01:01 gives 61 and returns true.
			if(diffseconds>timeToSeconds){
				return true;
			}else{
				return false; 
			}
	  }

	}
	
	/**获取本地的用户选择的默认标准值索引,默认为0**/
	public static Integer getDefaultStandValueLocalIndex(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		return preference.getInt("setDefaultStandValueLocalIndex", 0);
	}
	
	/**设置默认的标准值选择,为空或小于0时存为0**/
	public static void setDefaultStandValueLocalIndex(Integer standValueLocalIndex,Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// isEmpty treats null as empty, so null and any negative index are both stored as 0.
		standValueLocalIndex = isEmpty(standValueLocalIndex)?0 :standValueLocalIndex;
		editor.putInt("setDefaultStandValueLocalIndex",
				standValueLocalIndex >= 0?standValueLocalIndex:0);
		editor.commit();
	}
	
	//根据索引获取本地的标准值,0为美国标准,其他为中国标准
	public static Map<String, String> getTestStandValueLocalWithIndex(Context context,Integer index){
		Map<String, String> setValueMap;
		// index must not be null, because comparing it with 0 unboxes it; 0 selects the America
		// table and every other value selects the China table.
		if(index == 0){
			setValueMap = getAmericaStandValueHashMapData(context);
		} else{
			setValueMap = getChinaStandValueHashMapData(context);
		} 
		return setValueMap;
	}
		
	//写入本地的中国标准值
	public static boolean putChinaStandValueHashMapData(Context context) {
		// Each standard has its own preferences file, both using the key "recognizeUserMap", so
		// the two tables never overwrite each other.
		SharedPreferences preference = context.getSharedPreferences("putChinaStandValueHashMapDataKey", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
        boolean bPut = false;
        try {
            HashMap<String, String> waterStatusMapItem = new HashMap<>();
            
            waterStatusMapItem.put("ph_g_max", "7.8");
            waterStatusMapItem.put("ph_g_min", "7.2");
            waterStatusMapItem.put("ph_p_max", "8");
            waterStatusMapItem.put("ph_p_min", "7");
            
            waterStatusMapItem.put("rc_g_max", "0.8");//中国标准值
            waterStatusMapItem.put("rc_g_min", "0.3");
            waterStatusMapItem.put("rc_p_max", "4");
            waterStatusMapItem.put("rc_p_min", "0.1");
            
            waterStatusMapItem.put("orp_max", "500");
            waterStatusMapItem.put("orp_min", "400");
 
            waterStatusMapItem.put("tds_g_max", "2000");
            waterStatusMapItem.put("tds_g_min", "0");             
            waterStatusMapItem.put("tds_p_max", "2500");
            waterStatusMapItem.put("tds_p_min","0");
            // The map becomes one JSON object string; every value stays a string, such as "7.8",
            // so readers must parse numbers themselves.
            JSONObject json = new JSONObject(waterStatusMapItem);
            editor.putString("recognizeUserMap", json.toString());
            bPut = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply() saves in the background, so a get right after this in the same process already
        // sees the new map in memory, but the disk write may finish later.
        editor.apply();
        return bPut;
    }
 
    //获取本地中国标准值
    public static Map<String, String> getChinaStandValueHashMapData(Context context) {
    	SharedPreferences preference = context.getSharedPreferences("putChinaStandValueHashMapDataKey", Context.MODE_PRIVATE);
		// When nothing was stored, the empty string fails JSON parsing, the JSONException is
		// caught, and an empty map is returned.
		String result = preference.getString("recognizeUserMap", "");
        JSONObject jsonObject;
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            jsonObject = new JSONObject(result);
            Log.e("3r***8", "getHashMapData-------------------" + jsonObject.toString());
            JSONArray jsonArray = jsonObject.names();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.getString(i);
                    map.put(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
     }
    
  //写入本地的美国标准值
  	public static boolean putAmericaStandValueHashMapData(Context context) {
  		SharedPreferences preference = context.getSharedPreferences("putAmericaStandValueHashMapDataKey", Context.MODE_PRIVATE);
  		Editor editor = preference.edit();
        boolean bPut = false;
        try {
            HashMap<String, String> waterStatusMapItem = new HashMap<>();
            
            waterStatusMapItem.put("ph_g_max", "7.8");
            waterStatusMapItem.put("ph_g_min", "7.2");
            waterStatusMapItem.put("ph_p_max", "8");
            waterStatusMapItem.put("ph_p_min", "7");
               
            // Only the rc and orp entries differ from the China table; the ph and tds values are
            // identical in both.
            waterStatusMapItem.put("rc_g_max", "3");//北美标准值
            waterStatusMapItem.put("rc_g_min", "1");
            waterStatusMapItem.put("rc_p_max", "4");
            waterStatusMapItem.put("rc_p_min", "0.5");
            
            waterStatusMapItem.put("orp_max", "650");
            waterStatusMapItem.put("orp_min", "600");
 
            waterStatusMapItem.put("tds_g_max", "2000");
            waterStatusMapItem.put("tds_g_min", "0");             
            waterStatusMapItem.put("tds_p_max", "2500");
            waterStatusMapItem.put("tds_p_min","0");
            JSONObject json = new JSONObject(waterStatusMapItem);
            editor.putString("recognizeUserMap", json.toString());
            bPut = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
        return bPut;
    }
   
   //获取本地美国标准值
   public static Map<String, String> getAmericaStandValueHashMapData(Context context) {
   	SharedPreferences preference = context.getSharedPreferences("putAmericaStandValueHashMapDataKey", Context.MODE_PRIVATE);
		// Same read path as getChinaStandValueHashMapData, but it reads the America file.
		String result = preference.getString("recognizeUserMap", "");
       JSONObject jsonObject;
       HashMap<String, String> map = new HashMap<String, String>();
       try {
           jsonObject = new JSONObject(result);
           Log.e("3r***8", "getHashMapData-------------------" + jsonObject.toString());
           JSONArray jsonArray = jsonObject.names();
           if (jsonArray != null) {
               for (int i = 0; i < jsonArray.length(); i++) {
                   String key = jsonArray.getString(i);
                   map.put(key, jsonObject.getString(key));
               }
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
       return map;
    }
   
 //判断对象是否为空:null、空字符串、空数组、空集合及各类空的稀疏数组
 	public static boolean isEmpty(Object value) {
 		
 		// Checks null, empty CharSequence, zero-length array, empty Collection and Map, and the
 		// empty Android sparse and array-map types; any other object, including numbers, counts as
 		// non-empty.
 		if (value == null)
 			return true;
 		
 		 if ((value instanceof CharSequence) && (((CharSequence)value).length() == 0))
 		{
 		      return true;
 		}
 		if ((value.getClass().isArray()) && (Array.getLength(value) == 0)) {
 		      return true;
 		}
 		if ((value instanceof Collection) && (((Collection)value).isEmpty())) {
 	      return true;
 	     }
 		if (((value instanceof Map)) && (((Map)value).isEmpty())) {
 	      return true;
 	     }
 		if (((value instanceof SimpleArrayMap)) && (((SimpleArrayMap)value).isEmpty())) {
 	      return true;
 	     }
 		if (((value instanceof SparseArray)) && (((SparseArray)value).size() == 0)) {
 	      return true;
 	     }
 		if (((value instanceof SparseBooleanArray)) && (((SparseBooleanArray)value).size() == 0)) {
 	      return true;
 	     }
 		if (((value instanceof SparseIntArray)) && (((SparseIntArray)value).size() == 0)) {
	      return true;
	     }
 		
 		// SparseLongArray exists only from API 18, so its check runs only on those versions.
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
 		{
 			if (((value instanceof SparseLongArray)) && (((SparseLongArray)value).size() == 0)) {
 		      return true;
 		     }
 		}
 		if (((value instanceof LongSparseArray)) && (((LongSparseArray)value).size() == 0)) {
 			return true;
 		}
 		
 		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
 		{
 			if (((value instanceof LongSparseArray)) && (((LongSparseArray)value).size() == 0)) {
 		      return true;
 		     }
 		}
		return false;
		
  	}
 	
 	//获取传感器从机个数
 	public static String getSensorNum() {
 		// Returns null until setSensorNum has been called.
 		return sensorNum;
 	}
 	
 	//设置传感器个数
 	public static void setSensorNum(String sensorNum) {
 		DensityUtil.sensorNum = sensorNum;
 	}
 	
 	//获取温度值
 	public static String getTemperatureValue() {
 		return temperatureValue;
 	}
 	
 	//设置温度值
 	public static void setTemperatureValue(String temperatureValue) {
 		// The value is trimmed before storing, so a null argument throws NullPointerException.
 		DensityUtil.temperatureValue = temperatureValue.trim();
 	}
 	
 	//存储需要升级灌BootLoad的网络下载路径文件名到本地
	public static boolean putBootloadFileHashMapData(Context context,HashMap<String, String> webSiteInNetAndSysLocalFile) {
		//如果结果为空，直接返回FALSE
		if(isEmpty(webSiteInNetAndSysLocalFile))
			return false;
		
		// A null or empty map returns false before the preferences are opened, so the previously
		// stored map stays unchanged.
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
        boolean bPut = false;
        try {
           
            // The whole map is saved as one JSON string under a single key, replacing any earlier
            // map.
            JSONObject json = new JSONObject(webSiteInNetAndSysLocalFile);
            editor.putString("bootloadFileHashMapDatakey", json.toString());
            bPut = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
        return bPut;
    }
    
    //获取需要升级灌BootLoad的网络下载路径，以及,本地相关文件型号名称
    public static Map<String, String> getBootloadFileHashMap(Context context) {
    	SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		String result = preference.getString("bootloadFileHashMapDatakey", "");
        JSONObject jsonObject;
        HashMap<String, String> map = new HashMap<String, String>();
        
        // A missing key yields "", which returns an empty map without attempting JSON parsing.
        if(isEmpty(result)) return map;
        
        try {
            jsonObject = new JSONObject(result);
            Log.e("3r***8", "getHashMapData-------------------" + jsonObject.toString());
            JSONArray jsonArray = jsonObject.names();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String key = jsonArray.getString(i);
                    map.put(key, jsonObject.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
     }
    //写入要升级BootLoad项目的文件名称到客户化本地
    public static boolean setBootloadfileNameInPrefefence(Context context,String bootloadfileName) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// Kept apart from the JSON map saved by putBootloadFileHashMapData; the two are stored
		// under different keys.
		editor.putString("customerBootloadfileLatestVersionNameFromNetKey", bootloadfileName);
		editor.commit();
		return true;
	}
	
	//获取从网络中Bootload 文件路径，
	public static String getBootloadfileNameInPrefefence(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Returns "" when no name has been saved.
		return preference.getString("customerBootloadfileLatestVersionNameFromNetKey", "");
	}
	
	//返回上次接收到数据的时间
	public static String getReceiveDataTime(Context context) {
		
		// Returns the value last set by setReceiveDataTime; nothing is stored in
		// SharedPreferences, so it resets to "" on each process start.
		if(mReceiveDataTime.length() == 0){
			mReceiveDataTime = "";
		}
		return mReceiveDataTime;
	}
	
	//保存接收数据的时间
	public static void setReceiveDataTime(Context context,String androidBleName) {
		// The second argument is stored as the receive time exactly as given.
		mReceiveDataTime = androidBleName;
	}
	
	/**获取PULL List提示下拉刷新的时间毫秒数**/
	public static String getmPullListRefreshTime(Context context) {
		
		// Holds only the string last given to setmPullListRefreshTime; it is "" until then.
		if(mPullListRefreshTime.length() == 0){
			mPullListRefreshTime = "";
		}
		return mPullListRefreshTime;
	}
	
	/**设置PULL List提示下拉刷新的时间毫秒数**/
	public static void setmPullListRefreshTime(Context context,String mPullListRefresh) {
		mPullListRefreshTime = mPullListRefresh;
	}
	
	/**获取RC校准的剩余时间**/
	public static String getmRCCalibrationLeftTime(Context context) {
		
		// Holds only the string last given to setmRCCalibrationLeftTime; it is "" until then.
		if(mRCCalibrationLeftTime.length() == 0){
			mRCCalibrationLeftTime = "";
		}
		return mRCCalibrationLeftTime;
	}
	
	/**设置RC校准的剩余时间**/
	public static void setmRCCalibrationLeftTime(Context context,String mRefreshLatestDate) {
		mRCCalibrationLeftTime = mRefreshLatestDate;
	}
	
	//写入溴报警值到本地
    public static boolean setBromineAlarmLevel(Context context,String bromineAlarmLevel) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// Alarm and desired levels are stored as strings, so callers parse them; each getter
		// supplies its own default when nothing is saved.
		editor.putString("getBromineAlarmLevelCustomKey", bromineAlarmLevel);
		editor.commit();
		return true;
	}
	
	//获取本地溴报警值
	public static String getBromineAlarmLevel(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				"aquabot_preference_file", Context.MODE_PRIVATE);
		// Falls back to "2.0" when no bromine alarm level is stored.
		return preference.getString("getBromineAlarmLevelCustomKey", "2.0");
	}

	// 写入氯报警值到本地
	public static boolean setChlorineAlarmLevel(Context context,
			String chlorineAlarmLevel) {
		SharedPreferences preference = context.getSharedPreferences(
				"aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("getChlorineAlarmLevelCustomKey", chlorineAlarmLevel);
		editor.commit();
		return true;
	}

	// 获取本地氯报警值
	public static String getChlorineAlarmLevel(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				"aquabot_preference_file", Context.MODE_PRIVATE);
		// Falls back to "1.0" when no chlorine alarm level is stored.
		return preference.getString("getChlorineAlarmLevelCustomKey", "1.0");
	}
	
	//写入氯期望值到本地
    public static boolean setChlorineDesiredLevel(Context context,String chlorineDesiredLevel) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("setChlorineDesiredLevelCustomeKey", chlorineDesiredLevel);
		editor.commit();
		return true;
	}
    
  //获取本地氯期望值
	public static String getChlorineDesiredLevel(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Falls back to "3.0" when no chlorine desired level is stored.
		return preference.getString("setChlorineDesiredLevelCustomeKey", "3.0");
	}
	
	//写入溴期望值到本地
    public static boolean setBromineDesiredLevel(Context context,String bromineDesiredLevel) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("setBromineDesiredLevelCustomeKey", bromineDesiredLevel);
		editor.commit();
		return true;
	}
	
	//获取本地溴期望值
	public static String getBromineDesiredLevel(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Falls back to "6.0" when no bromine desired level is stored.
		return preference.getString("setBromineDesiredLevelCustomeKey", "6.0");
	}
	
	public static boolean setPoolType(Context context,int poolType) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// getPoolType maps 0 to the chemical pool label and every other stored value to the
		// bromine label.
		editor.putInt("getPoolTypeCCCustomerKey2", poolType);//0是cc,其他是bromine
		editor.commit();
		return true;
	}
	
	//获取Test Status界面下存储的 Chemical,Bromine Pool
	public static String getPoolType(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// With nothing stored the default 0 applies, so a fresh install reports the chemical pool
		// label.
		if(preference.getInt("getPoolTypeCCCustomerKey2", 0) == 0){
			return context.getString(R.string.Chemical_Pool);
		}else{
			return context.getString(R.string.Bromine_pool);
		}
	}
	
	/**temperaturevalue ℃----->℉**/
	//公式:f=9/5 * c+32,再转换为小数点后一位
	public static String transformCentigradeToFahrenheit(String tempVaulePQ){
		// Computes c × 1.8 + 32; Double.valueOf throws NumberFormatException on non-numeric text
		// and NullPointerException on null.
		double value = CalcUtils.multiply(
                CalcUtils.addTwoValue(CalcUtils.multiply(Double.valueOf(tempVaulePQ), 1.8).doubleValue(), 32.0).doubleValue(),
                1.0, 1, RoundingMode.HALF_UP);
		String newPattern = "##.#";
		// "##.#" with English symbols prints at most one decimal and drops a trailing zero: 25
		// becomes 77.0 and prints "77", while 26.5 becomes 79.7 and prints "79.7".
		String valueC = (new DecimalFormat(newPattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH))).format(value);
		return valueC;
	}
	
	/**判断是否是客户数据，还是OEM数据**/
	public static boolean isIsACustomer() {
		return isACustomer;
	}

	public static void setIsACustomer(boolean isFromCustomer) {
		// Resets to false on each process start, since it is held only in memory.
		DensityUtil.isACustomer = isFromCustomer;
	}
	
	//写入连接设备的蓝牙名称，以方便退出程序后如果不主动连接不能链接到之前的设备
    public static void setLatestConnectDeviceBleName(Context context,String deviceBleAName) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		// Saved with commit() so the name is on disk before the method returns, and it remains
		// available after the app restarts.
		editor.putString("setLatestConnectDeviceBleNameprivatekey", deviceBleAName);
		editor.commit();
	}
	
	//获取本地最近连接设备的蓝牙名称
	public static String getLatestConnectDeviceBleName(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Returns "" when no device has been saved.
		return preference.getString("setLatestConnectDeviceBleNameprivatekey", "");
	}
	
	//记录Advanced的值是都为 E
	public static String getAquaStatusType() {
		// Returns null until setAquaStatusType has been called.
		return aquaStatusType;
	}

	public static void setAquaStatusType(String mAquaStatusType) {
		DensityUtil.aquaStatusType = mAquaStatusType;
	}
   
  //计算结果提取数字部分，从“107.784500000000496+”到107.784500000000496
  	public static String getNumber(String value) {
  		String tempString = "";
  		// The first decimal number wins, and signs and other characters are dropped:
  		// "107.784500000000496+" gives "107.784500000000496", "-3.5" gives "3.5", and "1.2.3"
  		// gives "1.2".
  		Pattern regex2 = Pattern.compile("(\\d+\\.\\d+)");
  		Matcher p2 = regex2.matcher(value);
  		boolean b2 = p2.find();
  		if(b2) {
  			
  			if(p2.group(1) != null){
  				tempString = p2.group(1);
  			}
  		} else {
  			
  			// When no decimal is present the first run of digits is used, so "abc12" gives "12";
  			// text without digits gives "".
  			Pattern regex3 = Pattern.compile("(\\d+)");
  			Matcher p3 = regex3.matcher(value);
  			boolean b3 = p3.find();
  			if(b3) {
  				
  				if(p3.group(1) != null){
  					tempString = p3.group(1);
  				}
  			}
  		}
  		return tempString;
  	}
  	
	//获取相对今天偏移若干天的日期,时间为00:00:00
	public static String getBeforeBeforeDate(int dayFromBeforeDay){
		
		// Adds whole 24-hour steps to the current time: positive offsets move forward and negative
		// offsets move back, e.g. -1 gives the previous calendar date.
		long ts = System.currentTimeMillis()+(long)24*60*60*1000*dayFromBeforeDay;
		String timesString = String.valueOf(ts);
		String timeDateString = getStrTime(timesString,"yyyy-MM-dd");
		// Only the date part comes from the offset timestamp; the time is always written as "
		// 00:00:00".
		return timeDateString+" 00:00:00";
	}
	
	//将时间戳字符串按指定格式转为时间字符串
	public static String getStrTime(String cc_time,String newPtString){  
		//要转换的时间格式  
		SimpleDateFormat sdf = new SimpleDateFormat(newPtString);  
		// cc_time must be a decimal count of milliseconds since the epoch; other text makes
		// Long.valueOf throw NumberFormatException, and the date is formatted in the default time
		// zone.
		long temp = Long.valueOf(cc_time);
		Date d = new Date(temp);
		String times = sdf.format(d);  
		return times;  
	}  
	
	//更新是否已阅读隐私信息
	public static Boolean updateReadPrivacyMess(Context context,boolean readPrivacy) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean("updateReadPrivacyMessCCustomKey", readPrivacy);
		editor.commit();
		return true;
	}

	//获取是否已阅读隐私信息
	public static Boolean getReadPrivacyMess(Context context) {
		SharedPreferences preference = context.getSharedPreferences("aquabot_preference_file", Context.MODE_PRIVATE);
		// Returns false until updateReadPrivacyMess has stored true.
		return preference.getBoolean("updateReadPrivacyMessCCustomKey", false);
	}


}
