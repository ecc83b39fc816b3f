package com.sylafen.KimGiSa.manager;

import android.text.TextUtils;

import com.kakao.DortaLorSDK.Util.MBR;
import com.sylafen.KimGiSa.constants.AdBannerItem;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.dao.DestinationHistoryDao;
import com.sylafen.KimGiSa.data.dao.TagDao;
import com.sylafen.KimGiSa.data.dao.TagMappingDao;
import com.sylafen.KimGiSa.data.model.DestinationHistoryModel;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.TagSuggestModel;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.destination.DestinationDeleteRequest;
import com.sylafen.KimGiSa.network.api.destination.DestinationDownloadRequest;
import com.sylafen.KimGiSa.network.api.destination.DestinationRegistRequest;
import com.sylafen.KimGiSa.network.api.destination.TagRegistRequest;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.FileUtil;
import com.sylafen.KimGiSa.util.log.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 즐겨찾기(비하이브) 관리: the saved destinations, their tags and the destination history, kept in
 * the local database and synced with the server. Database work runs on a worker thread, so the
 * callbacks may arrive off the main thread; server answers arrive on the main thread.
 */
public final class DestinationManager {
    private static DestinationManager instance;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private volatile boolean isNeedReload;
    private volatile boolean isNeedSync;
    /** 0: the whole list is downloaded again, 1: only what changed since the last sync. */
    private volatile int syncType;
    private DestinationModel selectedDestination;
    private DestinationModel reopenDestination;

    public static synchronized DestinationManager getInstance() {
        if (instance == null) instance = new DestinationManager();
        return instance;
    }

    private DestinationManager() {
    }

    public static synchronized void shutdown() {
        if (instance != null) instance.executor.shutdownNow();
        instance = null;
    }

    /** The folder of the destinations' own images, "<id>.jpg". */
    public static String getDestinationImagePath() {
        String path = AppDataManager.getInstance().getAppDataDir() + "destination/";
        FileUtil.mkDirAtPath(path);
        return path;
    }

    public static String getDestinationImageFilePath(String destinationId) {
        return getDestinationImagePath() + String.format("%s.jpg", destinationId);
    }

    /** The folder of the beehive's banner images, "<banner id>.png". */
    public static String getBannerImagePath() {
        String path = AppDataManager.getInstance().getAppDataDir() + "banner/";
        FileUtil.mkDirAtPath(path);
        return path;
    }

    // ----- state shared between the screens

    public boolean isNeedReload() {
        return isNeedReload;
    }

    public void setIsNeedReload(boolean needReload) {
        isNeedReload = needReload;
    }

    public boolean isNeedSync() {
        return isNeedSync;
    }

    public void setIsNeedSync(boolean needSync) {
        isNeedSync = needSync;
    }

    public int getSyncType() {
        return syncType;
    }

    public void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    /** The destination selected on the beehive; after a restart, the one whose id was kept. */
    public DestinationModel getSelectedDestination() {
        if (selectedDestination == null) {
            String destinationId = SyncPreference.getInstance().getSelectedDestinationId();
            if (destinationId != null) selectedDestination = DestinationDao.getInstance().getDestination(destinationId);
        }
        return selectedDestination;
    }

    public void setSelectedDestination(DestinationModel destination) {
        selectedDestination = destination;
        SyncPreference.getInstance().setSelectedDestinationId(destination != null ? destination.destinationId : null);
    }

    /** A destination whose info screen is to open again when the main screen comes back. */
    public DestinationModel getReopenDestination() {
        return reopenDestination;
    }

    public void setReopenDestination(DestinationModel destination) {
        reopenDestination = destination;
    }

    // ----- reading the local database

    /** The destinations carrying the tag (all when tagName is null), from the row offset page (-1: all). */
    public void getDestinationList(final String tagName, final int page, final MBR mbr, final DestinationDao.OrderType orderType, final DestinationListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(DestinationDao.getInstance().getDestinationList(tagName, -1, orderType, mbr, page));
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail(-1, e.getMessage());
                }
            }
        });
    }

    public void getDestinationList(String tagName, int page, DestinationDao.OrderType orderType, DestinationListCallback callback) {
        getDestinationList(tagName, page, null, orderType, callback);
    }

    /** Every destination except the given one. */
    public void getDestinationList(final DestinationModel destination, final DestinationDao.OrderType orderType, final DestinationListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(DestinationDao.getInstance().getDestinationList(destination, orderType));
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail(-1, e.getMessage());
                }
            }
        });
    }

    /** The destinations whose name contains the keyword. */
    public void getDestinationSearchResultList(final String keyword, final DestinationDao.OrderType orderType, final DestinationListCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(DestinationDao.getInstance().getDestinationList(keyword, orderType, -1));
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail(-1, e.getMessage());
                }
            }
        });
    }

    /** The stored destination with the same name and position, or null. */
    public void getDestinationExistCheck(final DestinationModel destination, final DestinationExistCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(DestinationDao.getInstance().getExistDestination(destination));
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail();
                }
            }
        });
    }

    public void getTagNameSuggestList(final String name, final TagSuggestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<TagSuggestModel> list = TextUtils.isEmpty(name) ? null : TagDao.getInstance().getTagSuggestList(name);
                    callback.onSuccess(list == null || list.isEmpty() ? null : list);
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail();
                }
            }
        });
    }

    // ----- history

    /** Records a drive to the destination: a history row, and its visit date and count when it is saved. */
    public void saveDestinationHistory(final DestinationModel destination) {
        if (destination == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DestinationHistoryDao.getInstance().insertOrReplace(DestinationHistoryModel.createFromDestination(destination));
                    DestinationDao.getInstance().updateVisitDateAndCount(destination);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    public void getDestinationHistoryList(final DestinationHistoryDao.OrderType orderType, final HistoryLoadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(DestinationHistoryDao.getInstance().getDestinationHistoryList(orderType));
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail(-1, e.getMessage());
                }
            }
        });
    }

    public void deleteDestinationHistory(final ArrayList<String> keys, final HistoryDeleteCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (keys != null && !keys.isEmpty()) DestinationHistoryDao.getInstance().delete(keys.toArray(new String[keys.size()]));
                    callback.onSuccess();
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail();
                }
            }
        });
    }

    // ----- changes, saved on the server first and then in the local database

    public void registOrUpdateDestination(final DestinationModel destination, final SaveDestinationCallback callback) {
        new DestinationRegistRequest(destination).execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                if (destination.destinationId == null) {
                    DestinationDao.getInstance().registOrUpdateDestination(response.json, destination);
                } else {
                    SyncPreference.getInstance().setSyncTime(response.json.optLong("sync_time"));
                    DestinationDao.getInstance().registOrUpdateDestination(destination);
                }
                DestinationHistoryDao.getInstance().updateDestinationHistory(destination);
                callback.onSuccess();
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                callback.onFail(errorCode(response), response.status.message);
                return true;
            }
        });
    }

    public void deleteDestination(final ArrayList<String> destinationIds, final DeleteDestinationCallback callback) {
        new DestinationDeleteRequest(destinationIds).execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                SyncPreference.getInstance().setSyncTime(response.json.optLong("sync_time"));
                DestinationDao.getInstance().deleteDestination(destinationIds);
                // The history keeps the places, unlinked from the deleted destinations.
                DestinationHistoryDao.getInstance().updateHistoryDestinationIds(destinationIds);
                callback.onSuccess();
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                callback.onFail(errorCode(response), response.status.message);
                return true;
            }
        });
    }

    /** Puts the tag on (isAdd) or takes it off the destinations. */
    public void registTag(final String tagName, final ArrayList<String> destinationIds, final boolean isAdd, final TagRegistListener listener) {
        new TagRegistRequest(tagName, destinationIds, isAdd).execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse response) {
                SyncPreference.getInstance().setSyncTime(response.json.optLong("sync_time"));
                if (isAdd) TagDao.getInstance().addTagList(new String[]{tagName});
                for (String destinationId : destinationIds) {
                    if (isAdd) {
                        TagMappingDao.getInstance().registTagMappings(destinationId, new String[]{tagName});
                    } else {
                        TagMappingDao.getInstance().deleteTagMapping(destinationId, tagName);
                    }
                }
                listener.onSuccess();
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                listener.onFail(errorCode(response), response.status.message);
                return true;
            }
        });
    }

    /**
     * Brings the local destinations up to the server's: a full sync (type 0) replaces them, a
     * partial one applies the changes since the last sync time. Nothing is asked while no sync is
     * needed.
     */
    public void downloadDestination(final SyncCallback callback) {
        if (!isNeedSync) {
            callback.onSuccess();
            return;
        }
        final int type = syncType;
        new DestinationDownloadRequest(type, SyncPreference.getInstance().getSyncTime()).execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(final NaviApiResponse response) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (type == 0) {
                                DestinationDao.getInstance().deleteAll();
                                TagMappingDao.getInstance().deleteAll();
                            }
                            ArrayList<DestinationModel> list = DestinationDao.getInstance().syncDestinationFromJson(response.json);
                            if (list != null) {
                                ArrayList<String> deletedIds = new ArrayList<>();
                                for (DestinationModel destination : list) {
                                    if (destination.isSyncDelete) {
                                        deletedIds.add(destination.destinationId);
                                    } else if (destination.tags != null) {
                                        TagDao.getInstance().addTagList(destination.tags);
                                    }
                                }
                                DestinationHistoryDao.getInstance().updateHistoryDestinationIds(deletedIds);
                            }
                            SyncPreference.getInstance().setSyncTime(response.json.optLong("sync_time"));
                            isNeedReload = true;
                            callback.onSuccess();
                        } catch (Exception e) {
                            Logger.error(e);
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                });
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                callback.onFail(errorCode(response), response.status.message);
                return true;
            }
        });
    }

    /** Downloads the images of the ads shown as beehive cells, "<id>.png" in the banner folder. */
    public void downloadBeehiveBannerImage(final SuccessFailCallback callback) {
        final ArrayList<AdBannerItem> banners = new ArrayList<>(BannerManager.getInstance().getBeehiveAdList());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String bannerPath = getBannerImagePath();
                    for (AdBannerItem banner : banners) {
                        download(banner.getBannerImageUrl(), bannerPath + String.format("%s.png", banner.getId()));
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    Logger.error(e);
                    callback.onFail();
                }
            }
        });
    }

    /** Deletes the destinations' and banners' image files. */
    public void deleteImageFiles() {
        FileUtil.deleteAllFiles(getDestinationImagePath());
        FileUtil.deleteAllFiles(getBannerImagePath());
    }

    private static void download(String url, String filePath) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(filePath);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) > 0) os.write(buf, 0, n);
            } finally {
                os.close();
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static int errorCode(NaviApiResponse response) {
        return response.json != null ? response.json.optInt("error_code", -1) : -1;
    }
}
