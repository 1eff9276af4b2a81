/*
 * Keeps a signed XML config file, with a backup beside it, in step with ConfigStore. parseConfig
 * rebuilds a text from the file's int and string elements, passes it to AppUtils.computeSign and
 * compares the result with the root's s attribute. Check mode changes nothing, while apply mode
 * clears the store and writes every entry. Loading falls back from the main file to the backup and
 * then to the bundled asset. A download is kept only if it passes the check.
 */
package org.zallatec.shop;

import android.text.TextUtils;

import java.io.File;

import org.zallatec.utils.AppUtils;
import org.zallatec.utils.FileUtils;
import org.zallatec.utils.NetworkHelper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ConfigSync {
	
	private static ConfigSync instance;
	private ConfigStore store;
	
	public static ConfigSync getInstance(ConfigStore store) {
		if(instance==null) {
			instance = new ConfigSync();
			instance.store = store;
		}
		return instance;
	}
	
	private ConfigSync() {}

    /**
     * On first use the directory is created and both config.xml and config.bak are seeded from the
     * bundled config.xml asset.
     */
    private static File getConfigFile() {
        File fh = AppUtils.getContext().getFilesDir();
        File fd = new File(fh, "config");
        if(!fd.exists())
            fd.mkdirs();
        File f = new File(fd, "config.xml");
        if(!f.exists() ) {
            FileUtils.copyAssetTo(AppUtils.getContext(), "config.xml", f);
            File bf = new File(fd, "config.bak");
            FileUtils.copyAssetTo(AppUtils.getContext(), "config.xml", bf);
        }
        return f;
    }

    private static File getBackupFile() {
        File fh = AppUtils.getContext().getFilesDir();
        File fd = new File(fh, "config");
        if(!fd.exists())
            fd.mkdirs();
        File f = new File(fd, "config.bak");
        if(!f.exists())
            return null;
        return f;
    }

    /**
     * A result of -2 counts as success, because it means the file's version equals the one already
     * in the store and there is nothing to apply.
     */
    public final boolean loadLocalConfig() {
        File f = getConfigFile();
        int ret = checkConfig(f);

        // 1. check
        if(ret==0 || -2==ret)  // 0 : ok
            return true;

        // 2. fail, copy from backup
        File bf = getBackupFile();
        if(bf == null)
            return false;
        ret = checkConfig(bf);
        // If the backup also fails, both files are reset from the bundled asset and false is
        // returned; the reset copy is not parsed in this call.
        if(ret!=0 && -2!=ret) { // default
            FileUtils.copyAssetTo(AppUtils.getContext(), "config.xml", f);
            FileUtils.copyAssetTo(AppUtils.getContext(), "config.xml", bf);
            return false;
        } else { // backup load success
            FileUtils.copyFile(bf, f);
        }
        return true;
    }
	
	/**
	 * Returns 0 when the signature matches and -1 on an unreadable file, a non-numeric int or a
	 * signature mismatch. In check mode it returns -2 when the version v equals the store's
	 * current version, ignoring case.
	 */
	private int parseConfig(File f, boolean apply) {
        try {
            int n = 0;
            Document doc = AppUtils.parseXml(f);
            if(doc == null)
                return -1;

            Element root = doc.getDocumentElement();
            String s = root.getAttribute("s");
            String v = root.getAttribute("v");
            // In apply mode the store is cleared and refilled before the signature is compared, so
            // checkConfig runs a check pass first and applies only a file that passed.
            if(apply) {
                store.clear();
                store.setVersion(v);
            } else if(v.equalsIgnoreCase(store.getVersion())) {
                return -2;
            }

            // get all children
            StringBuilder sb = new StringBuilder();
            NodeList children = root.getElementsByTagName("i");
            if(children!=null) {
                for(int i=0;i<children.getLength();i++) {
                    Element ch = (Element)children.item(i);
                    String k = ch.getAttribute("k");
                    if(TextUtils.isEmpty(k))
                        continue;
                    int iv = Integer.valueOf(ch.getTextContent());
                    if(apply)
                        store.putInt(k, iv);
                    sb.append(k).append(iv);
                    n++;
                }
            }

            // The signed text is each int key followed by its value, then a fixed separator, then
            // each string key followed by its value, in document order. For example, an int a=5
            // and a string b=x give a5, the separator, then bx.
            sb.append("1q2w");
            children = root.getElementsByTagName("s");
            if(children != null) {
                for (int i = 0; i < children.getLength(); i++) {
                    Element ch = (Element) children.item(i);
                    String k = ch.getAttribute("k");
                    String sv = ch.getTextContent();
                    if (apply)
                        store.putString(k, sv);
                    sb.append(k).append(sv);
                    n++;
                }
            }

            String sign = AppUtils.computeSign(sb.toString());
            if(!sign.equalsIgnoreCase(s)) {
                new StringBuilder().append("sign:").append(sign).append(" n:").append(n);
                return -1;
            }
        }catch (Exception e) {
            e.getMessage();
            return -1;
        }
        return 0;
    }

    private int checkConfig(File f) {
        int ret = parseConfig(f, false);
        if(ret!=0)
            return ret;

        ret = parseConfig(f, true);
        return ret;
    }
	
	public final boolean downloadConfig() {
		boolean retOk = false;
		String content = NetworkHelper.getText(System.getProperty("elmeto.config.url", "http://updates.example/update/config.xml"));
		if(TextUtils.isEmpty(content))
			return retOk;
		
		
		File f = getConfigFile();
		AppUtils.getContext();
		FileUtils.writeStringToFile(f, content);
		
		int ret = parseConfig(f, false); // check
        // Any non-zero check, including -2 for an unchanged version, copies the backup back over
        // the downloaded file, so a same-version download is discarded.
        if(ret!=0) { // fail, restore current
        	FileUtils.copyFile(getBackupFile(), getConfigFile());
        } else { // succ
        	ret = parseConfig(f, true); // apply config
        	retOk = !(ret!=0);
        	
        	// backup
        	FileUtils.copyFile(getConfigFile(), getBackupFile());
        }
		
        return retOk;
	}
}
