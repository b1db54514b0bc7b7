package com.sj4399.autoupdate.callback;

import com.sj4399.autoupdate.update.UpdateInfo;

public interface ResultListener {
    
   /**
    * @param resultCode 结果码
    * @param updateInfo 更新信息，可能为 null
    */
    public void onResult(int resultCode,UpdateInfo updateInfo);
    
}
