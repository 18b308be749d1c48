/*
 * Application subclass holding process-wide state: a static reference to itself, the network
 * status, a JSON cache, the logged-in user and a string-keyed parameter map. onCreate sets the
 * static application field, which getInstance, getUIApplication and getInitInfo rely on, so they
 * must not be used before it runs. Network availability is sampled at start and then refreshed by
 * a connectivity broadcast receiver, while the network type is read once. A preferences flag makes
 * the install event go out once, on the first launch.
 */
package net.dravator.temp.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.chinainternetthings.utils.App;

import java.io.File;
import java.util.HashMap;

import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.ACache;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.MapManagerInit;
import net.dravator.temp.network.NetWork;

public class UIApplication extends App {

   
    /**
     * Values of any type are stored under string keys; callers cast what getParam returns, and a
     * missing key gives null.
     */
    private HashMap<String, Object> hashMap = new HashMap<String, Object>();
    private boolean hasNetWork;
    public static int skinIndex = 8;
    public static UIApplication application;
    public static int isHasVer = 0;

    private String clientGeTuiId="";
    private UserModel userModel;
    private ACache cacheManager;
    private int netWorkType = 0;
    private boolean hasOpenApp=false;
    private MapManagerInit mapManagerInit = null;
    public static boolean needRefresh=false;

    public static App getInstance() {
        return getUIApplication();
    }

    @Override
    public void onCreate() {
    	
        super.onCreate();
        
        application = this;
        // The static SKIN_INDEX field is read by name; if the lookup yields null, the Integer
        // unboxing throws and startup fails.
        skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
        super.initImageLoad(new File(FilePathUtil.getInstance().getCacheImgDir()));
        
       
        hasNetWork = NetWork.getNetworkStatus();
        // Unlike hasNetWork, the receiver below never updates this type, so it keeps its startup
        // value unless setNetWorkType is called.
        netWorkType=NetWork.isWifiOr2GNetWork();
        // 网络变化时更新网络状态
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setHasNetWork(NetWork.getNetworkStatus());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        cacheManager = ACache.get(new File(FilePathUtil.getInstance().getCacheJsonDir()));
        
        
        boolean newHandLead = SharedPreferencesDao.getNewHandLead(this);
        // The flag reads false on first launch; saving it as true keeps the install event from
        // being sent again.
        if (!newHandLead) {
            // 客户端安装 计数
            BeHaviorUtils.customEventStatistics(this, "", TempHttpParams.Acqu_Install_App, "客户端安装");
            SharedPreferencesDao.saveNewHandLead(this, !newHandLead);
        }

    }

    @Override
    public void setHasNetWork(boolean hasNetWork) {
        // Both the base-class copy and this field are updated, so isHasNetWork, which reads only
        // this field, agrees with the base class.
        super.setHasNetWork(hasNetWork);
        this.hasNetWork = hasNetWork;
    }

    @Override
    public boolean isHasNetWork() {
        return hasNetWork;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Clears the open-app flag and push id before recording the exit event.
        hasOpenApp=false;
        clientGeTuiId="";
        BeHaviorUtils.customEventStatistics(this, "", TempHttpParams.Acqu_Exit_App, "退出客户端");
    }

    public static UIApplication getUIApplication() {
        return application;
    }
    
    public InitEntity getInitInfo() {
    	// Reads preferences through the static application rather than this, and that field is set
    	// only once onCreate has run. An empty stored string, or a parse that yields null, makes
    	// the method return null.
    	String initStr = SharedPreferencesBase.getInstance(application).getStrParams("initInfo", "");
    	
    	if (!TextUtils.isEmpty(initStr)) {
    		InitListEntity entity = GsonTools.getObject(initStr, InitListEntity.class);
    		if (null != entity) {
    			return entity.getData();
    		}
    	}
        
        return null;
    }

    public Object getParam(String key) {
        return hashMap.get(key);
    }

    public void setParam(String key, Object object) {
        hashMap.put(key, object);
    }

    public void removeParam(String key) {
        hashMap.remove(key);
    }

    public int getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    public UserModel getUserModel() {
    	// Every read of the user model also sets the static needRefresh flag to true.
    	needRefresh=true;
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
    
    @Override
    public int getUserId() {
    	// Falls back to the id saved in preferences when no user model has been set.
    	return (userModel == null ? SharedPreferencesDao.getUserId(application) : userModel.getUserId());
    }

    public boolean isHasOpenApp() {
        return hasOpenApp;
    }

    public void setHasOpenApp(boolean hasOpenApp) {
        this.hasOpenApp = hasOpenApp;
    }

    public ACache getCacheManager() {
        return cacheManager;
    }

	public MapManagerInit getMapManagerInit() {
		return mapManagerInit;
	}

	public void setMapManagerInit(MapManagerInit mapManagerInit) {
		this.mapManagerInit = mapManagerInit;
	}

    public String getClientGeTuiId() {
        return clientGeTuiId;
    }

    public void setClientGeTuiId(String clientGeTuiId) {
        this.clientGeTuiId = clientGeTuiId;
    }
}
