/*
 * Gathers static helpers for an Android app: a phone-number prefix check, bitmap loading and
 * Base64 encoding, date and duration text, a country lookup from the telephony MCC, image-loader
 * option presets, and building article HTML. The HTML path starts in getItemBody. It parses an
 * item's JSON with Gson and replaces each image, video and music ref marker in the body with a
 * filled-in template. getHtmlContent then wraps that result in a full page template that links a
 * stylesheet and script assets. Templates carry markers such as "<!-#src->", which String.replace
 * fills on a fresh string, so the shared template constants are never changed between calls.
 */
package com.rendatia.hsjt.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.smssdk.SMSSDK;

import com.rendatia.bhbase.component.Config;
import com.rendatia.bhbase.model.ItemValue;
import com.rendatia.bhbase.model.ItemValueImgInfor;
import com.rendatia.bhbase.model.ItemValueMusicInfor;
import com.rendatia.bhbase.model.ItemValueVideoInfor;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class Utils {

	/**
	 * Log tag used only by warnDeprecation.
	 */
	static final String LOG_TAG = "PullToRefresh";
	
	/**
	 * 验证是否为电话号码
	 */
	public static boolean isMobile(String number) {
		// Any exception, such as the NullPointerException from a null number, leaves this false.
		// Example: "13812345678" has 11 characters and head "138" appears in the list, so the
		// result is true; a 10-character number fails before the prefix check.
		boolean flag = false;
		try {
			// Prefixes are matched with contains on the comma-separated text, using the first
			// three characters of the number.
			String head = "130,131,132,145,155,156,185,186,133,153,180,181,189,177,179,134,135,136,137,138,139,147,150,151,152,157,158,159,182,183,187,188,184,170";//根据联通,移动,电信的规则假设手机号码的前3位
			if (number.length() == 11) {
				if (head.contains(number.substring(0, 3))) {
					flag = true;
				}
			}
		} catch (Exception e) {
		}

		return flag;
	}
	public static Bitmap getImageFromSdcard(String path, Context ctx)
			throws FileNotFoundException {

		// Stays null when the file cannot be opened, and decodeStream also yields null for data it
		// cannot decode.
		Bitmap mBitmap = null;

		FileInputStream is;
		try {
			is = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			return mBitmap;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and no alpha, so it halves memory against ARGB_8888;
		// the purgeable flags let older Android releases reclaim the pixel memory.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		mBitmap = BitmapFactory.decodeStream(is, null, opts);

		try {
			// A failed close is only logged; the decoded bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mBitmap;
	}
	
	/**
	 * getHtmlContent(String, true) swaps this URL for INDENT_CSS inside the page template.
	 */
	private static final String NO_INDENT_CSS = "file:///android_asset/newsTemplate.css";
	private static final String INDENT_CSS    = "file:///android_asset/newsTemplate_indent.css";
	
	/**
	 * Page template; the "<!-#needToContent-->" marker receives the assembled body HTML.
	 */
	private static final String ContentHtml = "<html><head>"
			+ "<meta http-equiv=\"Content-Type\""
			+ "content=\"text/html;charset=UTF-8\">"
			+ "<meta name=\"viewport\""
			+ "content=\"initial-scale=1.0, user-scalable=no\">"
			+ "<meta name=\"format-detection\""
			+ "content=\"telephone=no\">"
			+ "<title></title>"
			+ "<link href=\""
			+ NO_INDENT_CSS
			+ "\""
			+ "type=\"text/css\""
			+ "rel=\"stylesheet\">"
			+ ""
			+ "<script language=\"javascript\""
			+ "src=\"file:///android_asset/jquery-1.7.2.min.js\""
			+ "charset=\"utf-8\"></script>"
			+ "<script language=\"javascript\""
			+ "src=\"file:///android_asset/jquery-plugin.js\""
			+ "charset=\"utf-8\"></script>"
			+ "</head><body style=\"background-color: #ffffff;\">"
			+ "<div id=\"body\"class=\"main fontSize2\">"
			+ "<div class=\"text\">" + "<!-#needToContent-->" + "</div>"
			+ "</div>" + "</body></html>";
	
	/**
	 * Per-image block: the width and height markers appear twice each, and src_large feeds the
	 * onclick call to a JavaScript object named Android.
	 */
	static String bodyHtml = "<div style=\"display:inline-block;width:100%;\">" +
			"<div class=\"image\"" +
			"style=\"width:<!-#width->;height:<!-#height->;position:relative;\"" +
			"id=\"paraIndex_0\"data-index=\"0\"data-type=\"image\">" +
			"<img onclick=\"Android.loadUrl(\'<!-#src_large->\');\" " +
			"data-index=\"0\"data-type=\"image\"data-is_gif=\"\"" +
			"style=\"width:<!-#width->;height:<!-#height->;position:relative;display:block;\"" +
			"pic-type=\"clickable\"" +
			"src=\"<!-#src->\">" +
			"<div class=\"progressBar\"><div class=\"clearfix progressContainer\">" +
			"<div class=\"loadingTip\">正在加载图片</div>" +
			"<div class=\"bar\"><div></div></div>" +
			"<div class=\"cancel\"onclick=\"onImageDownloadCanceled(this)\"></div>" +
			"</div></div></div><div class=\"gifTag\"style=\"left:0px;\"><div>GIF</div>" +
			"</div></div>";
	static String videobodyHtml = "<video controls preload=\"none\" width=100% height=\"240\" data-setup='{\"example_option\":true}'>" +
			" <source src=\"<!-#src->\" type='video/mp4' />" +
			" </video>";
	static String musicBodyHtml = "<audio src=\"<!-#src->\" controls=\"controls\"></audio>";
	
	public static String getTovideobodyHtml(String videoSrcUrl){
		
		String value = new String(videobodyHtml);
		// htmlEncode keeps quotes and angle brackets in the URL from ending the src attribute
		// early.
		value = value.replace("<!-#src->", TextUtils.htmlEncode(videoSrcUrl));
		return value;
		
	}
	
	private static String escapeJsString(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public static Date stringToDate(String dateString) {   
        // The ParsePosition form of parse throws nothing and returns null for text it cannot
        // parse; default locale and time zone apply.
        ParsePosition position = new ParsePosition(0);   
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(   
                "yyyy-MM-dd HH:mm:ss");   
        Date dateValue = simpleDateFormat.parse(dateString, position);   
        return dateValue;   
    } 
	
	public static String[] getCurrentCountry(Context context) {
		// MCC comes from the network operator, or from the SIM when that gives none. If no MCC is
		// found or SMSSDK knows no country for it, the fixed lookup below is used.
		String mcc = getMCC(context);
		String[] country = null;
		if (!TextUtils.isEmpty(mcc)){
			country = SMSSDK.getCountryByMCC(mcc);
		}
		
		if (country == null) {
			Log.w("SMSSDK", "no country found by MCC: " + mcc);
			country = SMSSDK.getCountry("42");
		}
		return country;
	}
	
	private static String getMCC(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 返回当前注册网络的运营商标识码，由移动国家代码（MCC）和移动网络代码（MNC）组成。
		String networkOperator = tm.getNetworkOperator();
		// 返回SIM卡提供商的标识码，是由移动国家代码（MCC）穿插移动网络代码（MNC）组成的。
		String simOperator = tm.getSimOperator();
		String mcc = null;
		// At least five digits are needed: three for the MCC plus the network code. Returns null
		// when neither source qualifies.
		if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >=5) {
			// 前3位为移动国家代码（MCC）
			mcc = networkOperator.substring(0, 3);
		}
		if (TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(simOperator) && simOperator.length() >= 5) {
			mcc = simOperator.substring(0, 3);
		}
		return mcc;
	}
	public static String stringForTime(int timeMs) {
		String timeStr = "00:00";
		// Zero, negative values and anything of 24 hours or more give "00:00". Example: 3,725,000
		// ms is 3725 s, which is 1 h, 2 min and 5 s, giving "1:02:05"; 65,000 ms gives "01:05".
		if (timeMs > 0 && timeMs < 24 * 60 * 60 * 1000) {
			int totalSeconds = timeMs / 1000;

			int seconds = totalSeconds % 60;
			int minutes = (totalSeconds / 60) % 60;
			int hours = totalSeconds / 3600;

			StringBuilder mFormatBuilder = new StringBuilder();
			// A new builder on each call, so no formatter state is shared between calls.
			Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

			if (hours > 0) {
				timeStr =  mFormatter.format(
						"%d:%02d:%02d", hours, minutes, seconds).toString();
			} else {
				timeStr =  mFormatter.format("%02d:%02d", minutes, seconds)
						.toString();
			}
		}
		return timeStr;
	}
	
	public static DisplayImageOptions getDefaultDisplayImageOption(){
		
		// Light grey placeholder, memory and disk caching, EXIF rotation, stretched exact scaling
		// and a 500 ms fade-in.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(new ColorDrawable(Color.parseColor("#f0f0f0")))
		.resetViewBeforeLoading(true).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(500)).build();
		
		return options;
		
	}
	
	public static void warnDeprecation(String depreacted, String replacement) {
		Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}
	
	public static String getItemBody(String item){
		
		String bodyActivity = "";
		// Any exception, including malformed JSON, a null item that makes Gson return null, or a
		// non-numeric dimension, makes the whole method return "".
		Gson gson = new Gson();

		try {
			ItemValue valueData = gson.fromJson(item, ItemValue.class);
			bodyActivity = valueData.getBody();
			List<ItemValueImgInfor> ImgInfors = valueData.getImg() != null ? valueData.getImg() : new ArrayList<ItemValueImgInfor>();

			// A null image list is taken as empty, so the body, video and music are still filled in.
			for (ItemValueImgInfor infor : ImgInfors) {

				String src = infor.getSrc();
				if(Config.DEBUG){
					Log.v("Image_url", src);
				}
				String width = infor.getWidth();
				String height = infor.getHeight();

				// Images are shown 290 px wide, and the height keeps the aspect ratio. Example:
				// width "580" and height "400" give 290 / 580 * 400 = 200, so the markers become
				// "290.0px" and "200px". Markers are filled only when both dimensions are
				// non-empty.
				float now_width = 290;
				int now_height = 0;
				String value = new String(bodyHtml);
				if((width != null) && (!"".equals(width)) && (height != null) && (!"".equals(height))){

					float old_width = Float.parseFloat(width);
					float old_height = Float.parseFloat(height);

					now_height = (int)(now_width / old_width * old_height);

					value = value.replaceAll("<!-#width->", now_width + "px");
					value = value.replaceAll("<!-#height->", now_height + "px");
				}
				value = value.replace("<!-#src->", TextUtils.htmlEncode(src));
				// The large URL drops every "_small" from src, so ".../a_small.jpg" becomes
				// ".../a.jpg". It is escaped first for the JavaScript literal and then for the
				// HTML attribute it sits in.
				value = value.replace("<!-#src_large->", TextUtils.htmlEncode(escapeJsString(src.replace("_small", ""))));

				String ref = infor.getRef();
				// Every occurrence of the ref text is replaced. Images are done first, then video,
				// then music, each working on the body the step before produced.
				bodyActivity = bodyActivity.replace(ref, value);
			}
				//video
				List<ItemValueVideoInfor> VideoInfor = valueData.getVideo();
				// Empty or null lists are skipped, so the helpers below only see lists with
				// entries.
				if(VideoInfor!=null && VideoInfor.size()!=0){
					bodyActivity = getItemBodyVideo( bodyActivity,VideoInfor);
				}
				//music
				List<ItemValueMusicInfor> MusicInfor = valueData.getMuisc();
				if(MusicInfor!=null && MusicInfor.size()!=0){
					bodyActivity = getItemBodyMusic( bodyActivity,MusicInfor);
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return bodyActivity;
		
	}
	/**
	 * Replaces each video ref with the video template. Any failure, such as a null list, src or
	 * ref, returns "" and discards the whole body rather than the partial result.
	 */
	public static String getItemBodyVideo(String BodyActivity ,List<ItemValueVideoInfor> videoInfor){
		try {
			for (ItemValueVideoInfor infor : videoInfor) {

				String src = infor.getSrc();
				if(Config.DEBUG){
					Log.v("Video_url", src);
				}
				String value = new String(videobodyHtml).replace("<!-#src->", TextUtils.htmlEncode(src));
				String ref = infor.getRef();
				BodyActivity = BodyActivity.replace(ref,value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return BodyActivity;
	}
	
	/**
	 * Same as getItemBodyVideo but with the audio template; any failure returns "".
	 */
	public static String getItemBodyMusic(String BodyActivity ,List<ItemValueMusicInfor> musicInfor){
		try {
			for (ItemValueMusicInfor infor : musicInfor) {

				String src = infor.getSrc();
				if(Config.DEBUG){
					Log.v("Music_url", src);
				}
				String value = new String(musicBodyHtml).replace("<!-#src->", TextUtils.htmlEncode(src));
				String ref = infor.getRef();
				BodyActivity = BodyActivity.replace(ref,value);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return BodyActivity;
	}
	
	/**
	 * 
	 * @deprecated {@link #getHtmlContent(String, boolean)}
	 */
	@Deprecated
	public static String getHtmlContent(String bodyHtml) {
		// Only the exact empty string returns empty; any other body is placed in the no-indent
		// template.
		if("".equals(bodyHtml)){
			return "";
		}else{
			String result = ContentHtml.replace("<!-#needToContent-->", bodyHtml);
			return result;
		}
	}
	
	public static String getHtmlContent(String bodyHtml, boolean indent) {
		
		// Only the no-indent path has the empty check, so an empty body with indent set still gets
		// a full page.
		if (indent == false) {
			return getHtmlContent(bodyHtml);
			
		} else {
			// The stylesheet is swapped before the body is inserted, so CSS URL text inside the
			// body is never rewritten.
			String result = ContentHtml.replace(NO_INDENT_CSS, INDENT_CSS).replace("<!-#needToContent-->", bodyHtml);
			return result;
		}
	}
	
	public static DisplayImageOptions getDisplayImageOptions(int emptyUri,int imageOnFail) {

		// The two ints are used as image resources for an empty URI and a failed load. Memory
		// caching is off and disk caching is on.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(emptyUri)
				.showImageOnFail(imageOnFail)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(0)
				.decodingOptions(opt)
				.cacheOnDisc(true)
				.build();
		
		return options;
	}
	public static CharSequence trimHtmlTrailingWhiteSpace(CharSequence source) {
		if (source == null) {
			return "";
		}
		// Walks back from the end; i stops at the last non-whitespace index, or -1. Example: "ab
		// " stops at i = 1 and returns "ab"; all-whitespace text returns empty.
		int i = source.length();
		while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
		}
		return source.subSequence(0, i + 1);
	}
	/**
	 * 把bitmap转换成base64
	 */
	public static String BitmapToBase64(Bitmap bitmap){
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// JPEG at quality 100 drops any alpha, and Base64.DEFAULT wraps the output with line
		// breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] byte_arr = stream.toByteArray();
		String ImageBase64 = Base64.encodeToString(byte_arr, Base64.DEFAULT);
		return ImageBase64;
	}
	
	/**
	 * 校正评论时间
	 */
	public static String DisplayCommentTime(String creatTime){
		// Minute precision; parse(String) can accept input with trailing text such as seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curData = new Date(System.currentTimeMillis());
		Date creatData = null;
		try {
			creatData = format.parse(creatTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return creatTime;
		}
		// Relative text is produced only for the same year and month. Any other date, or text that
		// does not parse, returns the input string unchanged. Day and hour differences are taken
		// as absolute values. For example, now 14:05 and created 14:02 gives "3分钟前".
		if(curData.getYear() - creatData.getYear() == 0){//年份相同
			if(curData.getMonth() - creatData.getMonth() == 0){//同年同月
				if(curData.getDate() - creatData.getDate() == 0){//同年同月同日
					if(curData.getHours() - creatData.getHours() == 0){//同年同月同日同小时
						// A creation minute later than the current minute in the same hour also
						// counts as "刚刚".
						if((curData.getMinutes() - creatData.getMinutes() == 0) || (curData.getMinutes() - creatData.getMinutes() < 0)){//分钟数相同或创建时间大于当前时间
							return "刚刚";
						}else{
							return (curData.getMinutes() - creatData.getMinutes()) + "分钟前";
						}
					}else{
						if(curData.getHours() - creatData.getHours() > 0){//同年同月同日不同小时
							return (curData.getHours() - creatData.getHours()) + "小时前";
						}else{
							return (creatData.getHours() -curData.getHours()) + "小时前";
						}
					}
				}else{
					if(curData.getDate() - creatData.getDate() > 0){//同年同月不同日
						return (curData.getDate() - creatData.getDate()) + "天前";
					}else{
						return (creatData.getDate() -curData.getDate()) + "天前";
					}
				}
			}
		}
		return creatTime;
	}

}
