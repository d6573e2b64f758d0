/*
 * Loads a native library shipped as an asset. The asset is copied in 1024-byte chunks into the
 * cache directory, and that copy is passed to System.load, which needs an absolute path.
 */
package cn.dalrelia;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DalreLiaDriver {
	
	private static String strLibName = "DalreLia";
	private static boolean loaded = false;
	
    public static void loadLibrary(Context context) {
        try {
        	// The static flag turns repeat calls into no-ops. It is set only after System.load
        	// returns, so a failed copy is tried again on the next call.
        	if(!loaded){
        		// 将asset文件夹下的so库复制到缓存目录后加载
				InputStream is = context.getResources().getAssets().open(strLibName) ;
				String path =  context.getCacheDir()+"/"+strLibName ;
				File file = new File(path) ;
				FileOutputStream fos = new FileOutputStream(file) ;
				int len = 0 ;
				byte[] buffer = new byte[1024] ;
				while((len = is.read(buffer)) != -1){
			        fos.write(buffer, 0, len);
			    }
				is.close();
				fos.close();
				System.load(file.getAbsolutePath()) ;
				loaded = true;
        	}
        } catch (IOException e) {
      	  e.printStackTrace();
        }
    }
}
