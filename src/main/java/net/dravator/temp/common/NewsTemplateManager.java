/*
 * Reads an HTML template from the app's assets into a shared static string, fills its
 * brace-delimited tokens with article data, and builds HTML snippets and javascript: URLs that
 * call page functions in a WebView. getInstance re-reads the asset on every call, so it must run
 * before replaceLabel, which reads only newsTemplateHtml. Values placed in HTML attributes are
 * HTML-encoded, and URLs placed inside single-quoted JavaScript strings first pass through
 * escapeJs.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 
 * @description 加载资源管理类 
 *
 */
public class NewsTemplateManager {
	
	/**内容替换符号**/
	private final static String CONTENT_LABEL = "{Content}";
	/**
	 * Each token is swapped with String.replace, so every occurrence in the template gets the same
	 * value and a token absent from the template is simply ignored.
	 */
	private final static String TITLE_LABEL = "{Title}";
	private final static String ORIGINATE_LABEL = "{Originate}";
	private final static String PUBLISHDATE_LABEL = "{PublishDate}";
	private final static String SEARCH_NEWS = "{searchKeyNew}";
	private static final String DISPLAYTITLE = "{displayTitleSection}";
	private static final String DISPLAYSOURCE = "{displaySource}";
	
	/** 字体类型 **/
	private final static int FONT_SMALL = 1;
	private final static int FONT_NORMAL = 2;
	private final static int FONT_LARGE = 3;
	private final static int FONT_LARGER = 4;
	
	/**
	 * Empty until the first getInstance call, then overwritten with a freshly read copy each time
	 * that method runs, even when the instance already exists.
	 */
	public static String newsTemplateHtml = "";
	
	private static NewsTemplateManager newsTemplateManager;
	private NewsTemplateManager(){
		
	}
	
	
	public static NewsTemplateManager getInstance(Context mContext)
	{
		if(newsTemplateManager == null)
		{
			newsTemplateManager = new NewsTemplateManager();
		}
		newsTemplateHtml = loadNewsTemplate(mContext);
		
		return newsTemplateManager;
	}
	
	/**
	 * 
	 * @Description: 加载模板文件
	 * @return String
	 */
	private static String loadNewsTemplate(Context context)
	{
		StringBuilder stringBuilder = new StringBuilder("");
		
		AssetManager assets = context.getAssets();  

		try
		{
			InputStream inputStream = assets.open("content_Standard.html");
			
		    if (inputStream != null) 
		    {
		        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		        BufferedReader bufReader = new BufferedReader(inputStreamReader);
		        String line="";
		        // readLine drops line terminators and nothing is appended between lines, so
		        // template lines "<p>" and "</p>" become "<p></p>".
		        while (( line = bufReader.readLine()) != null)
		        {
		        	stringBuilder.append(line);
		        }
		        bufReader.close();
		    }
		}catch (Exception e) 
		{
				// Failures are only printed; the method returns whatever was read before the
				// error, an empty string if the asset could not be opened.
				e.printStackTrace(); 
		}       
		return stringBuilder.toString();
	}
	
	/**
	 * 
	 * @Description:替换文本中所有的标签
	 * @return String
	 */
	public String replaceLabel(Context context,String content,String searchNews,String title,String releaseDate,String newsFrom,int type)
	{
		String lastContent = newsTemplateHtml.replace(TITLE_LABEL, TextUtils.htmlEncode(title)).replace(PUBLISHDATE_LABEL, TextUtils.htmlEncode(releaseDate));
		
		if(!TextUtils.isEmpty(newsFrom))
		{
			// A non-empty source becomes the label prefix, the encoded source, a semicolon and two
			// non-breaking spaces; otherwise the token is removed.
			lastContent = lastContent.replace(ORIGINATE_LABEL, "来源："+(TextUtils.htmlEncode(newsFrom)+";")+"&nbsp;&nbsp;");
		}else
		{
			lastContent = lastContent.replace(ORIGINATE_LABEL, "");
		}
		
		lastContent = lastContent.replace(SEARCH_NEWS, TextUtils.htmlEncode(searchNews));
		//判断标题、来源是否显示
				String dTitle = "";
				String dPicSource = "";
				// Type 8 puts "none" into the source display token and type 4 into the title
				// token; any other type leaves both empty.
				if(type == 8)
				{//隐藏来源
					dPicSource = "none";
				}else if(type == 4)
				{//隐藏标题
					dTitle = "none";
				}
		lastContent = lastContent.replace(DISPLAYTITLE, dTitle);
		lastContent = lastContent.replace(DISPLAYSOURCE, dPicSource);
		// The body goes in last and unencoded so it can carry markup; because the other
		// replacements are already done, token-like text inside the body stays as written.
		lastContent = lastContent.replace(CONTENT_LABEL,content);
		
		return lastContent;
	}
	
	/**
	 * 
	 * @Description: 添加图片点击跳转
	 * @param urlStr
	 * @return String
	 */
	public String appendImageLink(String urlStr)
	{
		// String.valueOf turns null into "null"; the click URL is JS-escaped for the quoted
		// string, then HTML-encoded for the surrounding attribute.
		return "<img src='"+TextUtils.htmlEncode(String.valueOf(urlStr))+"' onclick=\"location.href='"+TextUtils.htmlEncode(escapeJs(urlStr))+"'\"/>";
	}
	
	/**
	 * 
	 * @Description: 视频地址添加到图片
	 * @return String
	 */
	public String appendVideoUrl(String videoUrl,String imgUrl)
	{
		return "<img src='"+TextUtils.htmlEncode(String.valueOf(imgUrl))+"' onclick=\"location.href='"+TextUtils.htmlEncode(escapeJs(videoUrl))+"'\" class=\"vimg\"/>";
	}
	
	/**
	 * 
	 * @Description: 添加视频播放按钮
	 * @return String
	 */
	public String addendVideoPlayer(String videoUrl)
	{
		return "<img src=\"file:///android_asset/video_player.png\" onclick=\"location.href='"+TextUtils.htmlEncode(escapeJs(videoUrl))+"'\"/>";
	}
	
	/**
	 * 
	 * @Description: 添加视频播放Style
	 * @return String
	 */
	public String appendPlayerBtnPosition(int top,int left)
	{
		// For top 10 and left 20 this returns "position:absolute; top:10px; left:20px;
		// align:center".
		return "position:absolute; top:"+top+"px; left:"+left+"px; align:center";
	}
	
	
	
	/**
	 * 
	 * @Description: 加载本地图片
	 */
	public void loadLocalImage(String imagePath,String cachePath,WebView webView)
	{
		String sdcardFilePath = getSdCardImgPath(cachePath);
		String JSCommand = "javascript:reloadPhoto('"+escapeJs(imagePath)+"','"+escapeJs(sdcardFilePath)+"')";
		webView.loadUrl(JSCommand);
	}
	
	/**
	 * Escapes backslashes, both quote marks and line breaks so the value cannot end a quoted
	 * JavaScript string early, e.g. it's becomes it\'s; a percent sign becomes \x25, which
	 * JavaScript reads back as the same character.
	 */
	private static String escapeJs(String value)
	{
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '%': sb.append("\\x25"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}
	
	
	public void load(int value,WebView webView)
	{
	    String urlstr = "javascript:load(" +value + ")"; 
		webView.loadUrl(urlstr);
	}
	
	/**
	 * 
	 * @Description: 获得本地图片地址
	 * @return String    
	 */
	public static String getSdCardImgPath(String localImgPath)
	{
		return "file://" + localImgPath;
	}

	/** 小：1
	 * 普通：2
	 * 大：3
	 * 超大：4

	 * 调整字体大小
	 * 
	 * @param fontid
	 *            字体ID
	 */
	public void settingFontSize(int fontid,WebView webView) {
		// Ids 1 to 4 map to the same number and any other id passes through the default branch, so
		// fontSize always equals fontid; id 7 sends fontSize(7).
		int fontSize;
		switch (fontid) 
		{
		case FONT_SMALL: // 小
			fontSize = 1;
			break;
		case FONT_NORMAL: // 普通
			fontSize = 2;
			break;
		case FONT_LARGE: // 大
			fontSize = 3;
			break;
		case FONT_LARGER: // 超大
			fontSize = 4;
			break;
		default:
			fontSize = fontid;
			break;
		}
		webView.loadUrl("javascript:fontSize(" + fontSize + ")");
	}
}
