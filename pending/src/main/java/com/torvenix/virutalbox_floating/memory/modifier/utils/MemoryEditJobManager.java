/*
 * Wraps MemoryEditHelper in one shared manager that runs job-based value searches, reads values by
 * address, writes values, and keeps rewriting locked values. Each search method calls the helper's
 * first or again search synchronously, then getSearchStatus either posts an immediate failure or
 * starts a thread that polls the job's status. Every worker thread reports back by posting a
 * Message to mJobHandler on the main looper, which unpacks the bean and calls the caller's
 * callback there. A job stays live only while its id equals currentJobId, so issuing a new id
 * through getIncrementJobId ends the polling and refresh loops of older jobs. Edited addresses
 * live in mEditedAddressList, which the lock thread rereads every SLEEP_TIME ms once
 * startLockValueThread has run.
 */
package com.torvenix.virutalbox_floating.memory.modifier.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bm.androidmemoryedit.MemoryEditHelper;
import com.torvenix.virutalbox_floating.memory.modifier.bean.MemoryAddressBean;
import com.torvenix.virutalbox_floating.memory.modifier.bean.MemoryAddressGetBean;
import com.torvenix.virutalbox_floating.memory.modifier.bean.MemoryAddressUpdateBean;
import com.torvenix.virutalbox_floating.memory.modifier.bean.MemoryTypeBean;
import com.torvenix.virutalbox_floating.memory.modifier.bean.SearchJobStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemoryEditJobManager {
    /**
     * Created eagerly and reached through getInstance, so the job counter, the edited-address map,
     * the refresh flag and the single lock thread are shared by every caller in the process.
     */
    private static final MemoryEditJobManager mInstance = new MemoryEditJobManager();

    private MemoryEditJobManager() {
    }

    /**
     * Id of the newest job; the polling and refresh threads compare their own id against it on
     * each pass and stop once it differs. It starts at 0, so the first id handed out is 1.
     */
    private int currentJobId;

    /**
     * Pre-increments, so the value returned is already the current job: from 0 the first call
     * gives 1 and the next gives 2, after which loops still running for job 1 exit at their next
     * check.
     */
    public int getIncrementJobId() {
        return ++currentJobId;
    }

    public int getCurrentJobId() {
        return currentJobId;
    }

    /**
     * Status codes as read by mJobHandler: 0 and 1 mean the search is still running, 2 means
     * finished, and any other value is treated as failed.
     */
    public int getJobStatus(int id) {
        return MemoryEditHelper.getJobStatus(id);
    }

    public void setJobSearchStop(int id) {
        MemoryEditHelper.setJobSearchStop(id);
    }

    public void freeJob(int id) {
        MemoryEditHelper.freeJob(id);
    }

    /**
     * Number of results of the job's last search; the poll loop reports it with every status, and
     * it decides whether results are fetched automatically after a finish.
     */
    public long getJobLastSearchCount(int id) {
        return MemoryEditHelper.getJobLastSearchCount(id);
    }

    /**
     * First search for a byte value in memory of the given type; the type is passed through
     * untouched. The boolean result from the helper decides between the polling path and the
     * immediate-failure path in getSearchStatus.
     */
    public void searchByteValueFirst(int jobId, int type, byte searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchByteValueFirst prepare jobId=" + jobId + ", memoryType=" + type + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchByteFirst(jobId, type, searchValue);
        LogUtil.i("MemoryEditJobManager searchByteValueFirst isSuccess=" + success);
        getSearchStatus(success, SearchValueType.BYTE, jobId, callBack);
    }

    /**
     * Takes no memory type and works on a job id already used by a first search; apart from that
     * it follows the same log, search and status hand-off as the first variant.
     */
    public void searchByteValueAgain(int jobId, byte searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchByteValueAgain prepare jobId=" + jobId + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchByteAgain(jobId, searchValue);
        LogUtil.i("MemoryEditJobManager searchByteValueAgain isSuccess=" + success);
        getSearchStatus(success, SearchValueType.BYTE, jobId, callBack);
    }

    /**
     * Same flow as the byte search with an int value; SearchValueType.INT recorded here later
     * selects getMemoryIntList and the int getters.
     */
    public void searchIntValueFirst(int jobId, int type, int searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchIntValueFirst prepare jobId=" + jobId + ", memoryType=" + type + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchIntFirst(jobId, type, searchValue);
        LogUtil.i("MemoryEditJobManager searchIntValueFirst isSuccess=" + success);
        getSearchStatus(success, SearchValueType.INT, jobId, callBack);
    }

    public void searchIntValueAgain(int jobId, int searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchIntValueAgain prepare jobId=" + jobId + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchIntAgain(jobId, searchValue);
        LogUtil.i("MemoryEditJobManager searchIntValueAgain isSuccess=" + success);
        getSearchStatus(success, SearchValueType.INT, jobId, callBack);
    }

    public void searchShortValueFirst(int jobId, int type, short searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchShortValueFirst prepare jobId=" + jobId + ", memoryType=" + type + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchShortFirst(jobId, type, searchValue);
        LogUtil.i("MemoryEditJobManager searchShortValueFirst isSuccess=" + success);
        getSearchStatus(success, SearchValueType.SHORT, jobId, callBack);
    }

    public void searchShortValueAgain(int jobId, short searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchShortValueAgain prepare jobId=" + jobId + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchShortAgain(jobId, searchValue);
        LogUtil.i("MemoryEditJobManager searchShortValueAgain isSuccess=" + success);
        getSearchStatus(success, SearchValueType.SHORT, jobId, callBack);
    }

    /**
     * Same flow with a long value; the SearchValueType passed on is what later stages switch on,
     * so it must match the helper call used.
     */
    public void searchLongValueFirst(int jobId, int type, long searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchLongValueFirst prepare jobId=" + jobId + ", memoryType=" + type + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchLongFirst(jobId, type, searchValue);
        LogUtil.i("MemoryEditJobManager searchLongValueFirst isSuccess=" + success);
        getSearchStatus(success, SearchValueType.LONG, jobId, callBack);
    }

    public void searchLongValueAgain(int jobId, long searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchLongValueAgain prepare jobId=" + jobId + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchLongAgain(jobId, searchValue);
        LogUtil.i("MemoryEditJobManager searchLongValueAgain isSuccess=" + success);
        getSearchStatus(success, SearchValueType.LONG, jobId, callBack);
    }

    /**
     * Same flow with a float value, tagged FLOAT so later reads use the float getters.
     */
    public void searchFloatValueFirst(int jobId, int type, float searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchFloatValueFirst prepare jobId=" + jobId + ", memoryType=" + type + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchFloatFirst(jobId, type, searchValue);
        LogUtil.i("MemoryEditJobManager searchFloatValueFirst isSuccess=" + success);
        getSearchStatus(success, SearchValueType.FLOAT, jobId, callBack);
    }

    public void searchFloatValueAgain(int jobId, float searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchFloatValueAgain prepare jobId=" + jobId + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchFloatAgain(jobId, searchValue);
        LogUtil.i("MemoryEditJobManager searchFloatValueAgain isSuccess=" + success);
        getSearchStatus(success, SearchValueType.FLOAT, jobId, callBack);
    }

    /**
     * Same flow with a double value, tagged DOUBLE so later reads use the double getters.
     */
    public void searchDoubleValueFirst(int jobId, int type, double searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchDoubleValueFirst prepare jobId=" + jobId + ", memoryType=" + type + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchDoubleFirst(jobId, type, searchValue);
        LogUtil.i("MemoryEditJobManager searchDoubleValueFirst isSuccess=" + success);
        getSearchStatus(success, SearchValueType.DOUBLE, jobId, callBack);
    }

    public void searchDoubleValueAgain(int jobId, double searchValue, OnJobSearchCallBack callBack) {
        LogUtil.i("MemoryEditJobManager searchDoubleValueAgain prepare jobId=" + jobId + ", searchValue=" + searchValue);
        boolean success = MemoryEditHelper.jobSearchDoubleAgain(jobId, searchValue);
        LogUtil.i("MemoryEditJobManager searchDoubleValueAgain isSuccess=" + success);
        getSearchStatus(success, SearchValueType.DOUBLE, jobId, callBack);
    }

    /**
     * Returns nothing despite its name. On success it starts a polling thread; on failure it
     * builds a bean with status 3 and posts it straight to mJobHandler, so the caller still
     * receives onSearchFailed on the main thread through the same path a failed poll would take.
     */
    private void getSearchStatus(boolean success, int valueType, int jobId, OnJobSearchCallBack callBack) {
        if (success) {
            new Thread(new GetSearchJobStatusRunnable(jobId, valueType, callBack)).start();
        } else {
            SearchJobStatusBean bean = new SearchJobStatusBean();
            bean.setJobId(jobId);
            bean.setJobValueType(valueType);
            bean.setValueCallBack(callBack);
            // job status 3: search error
            bean.setJobStatus(3);
            // Posted as WHAT_SEARCH_JOB so the handler's status branch treats it exactly like a
            // polled status; status 3 lands in that branch's error case.
            Message message = new Message();
            message.what = WHAT_SEARCH_JOB;
            message.obj = bean;
            mJobHandler.sendMessage(message);
        }
    }

    /**
     * Message code for search status updates, both from the poll loop and from an immediate
     * failure.
     */
    public final static int WHAT_SEARCH_JOB = 1;

    /**
     * Polls one job's status and result count on its own thread and forwards each reading to the
     * main thread until the job ends or is superseded.
     */
    private class GetSearchJobStatusRunnable implements Runnable {
        private final int mWorkJobId;
        private final int mJobValueType;
        private final OnJobSearchCallBack mCallBack;

        public GetSearchJobStatusRunnable(int workJobId, int jobValueType, OnJobSearchCallBack callBack) {
            mWorkJobId = workJobId;
            mJobValueType = jobValueType;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            // Starting at 0 guarantees at least one pass while the job is still current.
            int status = 0;
            // poll until the job is replaced, finished (2) or failed (3)
            while (mWorkJobId == getInstance().getCurrentJobId() &&
                    2 != status && 3 != status) {
                // A new bean is filled and posted on every pass, so a message still queued keeps
                // the status it was posted with.
                SearchJobStatusBean bean = new SearchJobStatusBean();
                bean.setJobId(mWorkJobId);
                bean.setJobValueType(mJobValueType);
                bean.setValueCallBack(mCallBack);
                // Each pass reads status, then count, posts one message and sleeps SLEEP_TIME. For
                // example if status reads 1, 1, then 2, three messages are posted and the loop
                // ends after the third sleep; if a newer job id is issued first, the loop exits
                // without posting a final status.
                status = getJobStatus(mWorkJobId);
                bean.setJobStatus(status);
                long searchCount = getJobLastSearchCount(mWorkJobId);
                bean.setJobSearchCount(searchCount);
                LogUtil.i("getSearchStatus & getSearchCount while jobId=" + mWorkJobId + ", status=" + status + ", searchCount=" + searchCount);

                Message message = new Message();
                message.what = WHAT_SEARCH_JOB;
                message.obj = bean;
                mJobHandler.sendMessage(message);
                try {
                    // An interrupt is only logged; the loop carries on and checks its conditions
                    // again.
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i("getSearchStatus after while jobId=" + mWorkJobId + ", status=" + status);
        }
    }

    /**
     * Message code for the address and value list fetched after a finished search.
     */
    public static final int WHAT_GET_ADDRESS_VALUE = 2;
    /**
     * Bound to the main looper, so every callback below runs on the UI thread whichever worker
     * thread posted the message.
     */
    final Handler mJobHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_SEARCH_JOB) {
                SearchJobStatusBean bean = (SearchJobStatusBean) msg.obj;
                int jobId = bean.getJobId();
                int status = bean.getJobStatus();
                int jobValueType = bean.getJobValueType();
                long searchCount = bean.getJobSearchCount();
                OnJobSearchCallBack callBack = bean.getValueCallBack();
                // Both 0 and 1 count as in progress and only produce onSearching.
                if (bean.getJobStatus() == 0 || bean.getJobStatus() == 1) {
                    LogUtil.i("handleMessage search running jobId=" + jobId + ", JobStatus=" + status + ", searchCount=" + searchCount);
                    if (callBack != null) {
                        callBack.onSearching(jobId, status, jobValueType, searchCount);
                    }
                } else if (bean.getJobStatus() == 2) {
                    LogUtil.i("handleMessage search done jobId=" + jobId + ", JobStatus=" + status + ", searchCount=" + searchCount);
                    if (callBack != null) {
                        callBack.onSearchFinished(jobId, status, jobValueType, searchCount);
                    }
                    // Results are fetched only when count is at most MAX_SHOW_COUNT: 30 starts a
                    // fetch, 31 gives onSearchFinished alone. A count of 0 also starts a fetch,
                    // but it yields an empty list, which the WHAT_GET_ADDRESS_VALUE branch drops
                    // without a callback.
                    if (searchCount <= MemoryEditJobManager.MAX_SHOW_COUNT) {
                        new Thread(new GetMemoryAddressValueRunnable(jobId, status, jobValueType, searchCount, callBack)).start();
                    }
                } else {
                    // The error text is read from the helper here on the main thread;
                    // TextUtils.isEmpty covers both null and empty, and either is replaced by a
                    // fixed message.
                    String error = MemoryEditHelper.getJobLastError(jobId);
                    if (TextUtils.isEmpty(error)) {
                        error = "Search error";
                    }
                    LogUtil.i("handleMessage search error jobId=" + jobId + ", JobStatus=" + status + ", error msg=" + error);
                    if (callBack != null) {
                        callBack.onSearchFailed(jobId, status, jobValueType, error);
                    }
                }
            } else if (msg.what == WHAT_GET_ADDRESS_VALUE) {
                LogUtil.i("handleMessage get address&value");
                // The instanceof check makes a message with any other payload a silent no-op.
                if (msg.obj instanceof MemoryAddressGetBean) {
                    MemoryAddressGetBean bean = (MemoryAddressGetBean) msg.obj;
                    List<MemoryAddressBean> list = bean.getMemoryList();
                    // A null or empty list, or no callback, means onSearchAddressValueFinished is
                    // never called for that fetch.
                    if (list != null && list.size() > 0 && bean.getCallBack() != null) {
                        bean.getCallBack().onSearchAddressValueFinished(bean.getJobId(), bean.getJobStatus(), bean.getValueType(), bean.getCount(), list);
                    }
                }
            } else if (msg.what == WHAT_UPDATE_ADDRESS_VALUE) {
                LogUtil.i("handleMessage update address&value");
                if (msg.obj instanceof MemoryAddressUpdateBean) {
                    MemoryAddressUpdateBean bean = (MemoryAddressUpdateBean) msg.obj;
                    // Job id and type come from arg1 and arg2 because MemoryAddressUpdateBean
                    // carries only the callback and the list.
                    int jobId = msg.arg1;
                    int jobValueType = msg.arg2;
                    MemoryEditJobManager.UpdateAddressCallBack callBack = bean.getCallBack();
                    List<MemoryAddressBean> list = bean.getAddressBeanList();
                    LogUtil.i("handleMessage update address&value");
                    if (list != null) {
                        // Logs every entry through getIntValue whatever its value type; it has no
                        // effect on the list passed on.
                        for (MemoryAddressBean b : list) {
                            LogUtil.i("handleMessage update address&value2222: " + b.getAddress() + "::" + b.getIntValue());
                        }
                    }
                    // The list is forwarded even when null or empty, unlike the search-result
                    // branch.
                    if (callBack != null) {
                        callBack.onCallBack(jobId, jobValueType, list);
                    }
                }
            } else if (msg.what == WHAT_GET_MEMORY_SIZE) {
                LogUtil.i("handleMessage get memory size");
                // One message arrives per memory type queried, so this callback fires once per
                // type.
                if (msg.obj instanceof MemoryTypeBean) {
                    MemoryTypeBean bean = (MemoryTypeBean) msg.obj;
                    MemoryEditJobManager.OnMemorySizeCallBack callBack = bean.getCallback();
                    if (callBack != null) {
                        callBack.onCallBack(bean.getMemoryType(), bean.getMemorySize());
                    }
                }
            }
        }
    };

    /**
     * Runs once after a finished search: reads the first mCount result addresses and each one's
     * current value with the getter matching the job's value type, then posts them to the main
     * thread.
     */
    private class GetMemoryAddressValueRunnable implements Runnable {
        private final int mWorkJobId;
        private final int mJobStatus;
        private final int mJobValueType;
        private final long mCount;
        private final OnJobSearchCallBack mCallback;

        public GetMemoryAddressValueRunnable(int workJobId, int jobStatus, int jobValueType, long count, OnJobSearchCallBack callback) {
            mWorkJobId = workJobId;
            mJobStatus = jobStatus;
            mJobValueType = jobValueType;
            mCount = count;
            mCallback = callback;
        }

        @Override
        public void run() {
            List<MemoryAddressBean> list = null;
            // AUTO and any unlisted type leave the list null, which the handler ignores.
            switch (mJobValueType) {
                case SearchValueType.AUTO:
                    break;
                case SearchValueType.BYTE:
                    // The int cast cannot lose digits because this runnable is only started for
                    // counts no greater than MAX_SHOW_COUNT.
                    list = getMemoryByteList(mWorkJobId, 0, (int) mCount);
                    break;
                case SearchValueType.SHORT:
                    list = getMemoryShortList(mWorkJobId, 0, (int) mCount);
                    break;
                case SearchValueType.INT:
                    list = getMemoryIntList(mWorkJobId, 0, (int) mCount);
                    break;
                case SearchValueType.LONG:
                    list = getMemoryLongList(mWorkJobId, 0, (int) mCount);
                    break;
                case SearchValueType.FLOAT:
                    list = getMemoryFloatList(mWorkJobId, 0, (int) mCount);
                    break;
                case SearchValueType.DOUBLE:
                    list = getMemoryDoubleList(mWorkJobId, 0, (int) mCount);
                    break;
            }
            // arg1 and arg2 are set, but the handler reads job id and type from the bean instead.
            Message message = new Message();
            message.what = WHAT_GET_ADDRESS_VALUE;
            message.arg1 = mWorkJobId;
            message.arg2 = mJobValueType;
            MemoryAddressGetBean bean = new MemoryAddressGetBean();
            bean.setJobId(mWorkJobId);
            bean.setJobStatus(mJobStatus);
            bean.setValueType(mJobValueType);
            bean.setCallBack(mCallback);
            bean.setCount(mCount);
            bean.setMemoryList(list);
            message.obj = bean;
            LogUtil.i("sendMessage get address value");
            mJobHandler.sendMessage(message);
        }
    }

    /**
     * Exposes the main-thread handler so other code can post to the same message codes.
     */
    public Handler getJobHandler() {
        return mJobHandler;
    }

    /**
     * Edited addresses keyed by address, so saving the same address again replaces its entry. Null
     * until the first saveEditedAddress call; the lock thread reads it from another thread.
     */
    private HashMap<Long, MemoryAddressBean> mEditedAddressList;
    /**
     * Created on first call to getSearchTimeMap; nothing in this class writes to it.
     */
    private HashMap<Integer, Long> mSearchTimeMap;

    /**
     * One switch shared by every refresh thread: clearing it stops all of them at their next
     * check, and each updateAddressValue call sets it again.
     */
    private boolean mUpdateAddressValueFlag;

    /**
     * Copies only the addresses, in list order, then starts a thread that rereads their values
     * every second. A null list still sets the flag but starts no thread.
     */
    public void updateAddressValue(int jobId, int jobValueType, List<MemoryAddressBean> addressBeanList, UpdateAddressCallBack callBack) {
        mUpdateAddressValueFlag = true;
        if (addressBeanList != null) {
            long[] addresses = new long[addressBeanList.size()];
            for (int i = 0; i < addressBeanList.size(); i++) {
                addresses[i] = addressBeanList.get(i).getAddress();
            }
            new Thread(new UpdateAddressRunnable(jobId, jobValueType, addresses, callBack)).start();
        }
    }

    /**
     * Refresh threads notice this after their current one-second sleep, so one more update may
     * still arrive.
     */
    public void removeUpdateAddressValue() {
        mUpdateAddressValueFlag = false;
    }

    /**
     * Message code for periodic refreshed values of a fixed address set.
     */
    public static final int WHAT_UPDATE_ADDRESS_VALUE = 3;

    /**
     * Rereads every given address with the getter for the job's value type and posts the list,
     * once per second, while the job is current and the flag is set.
     */
    private class UpdateAddressRunnable implements Runnable {
        private final int mWorkJobId;
        private final int mJobValueType;
        private final long[] mAddress;
        private final UpdateAddressCallBack mCallback;

        public UpdateAddressRunnable(int workJobId, int jobValueType, long[] address, UpdateAddressCallBack callback) {
            mWorkJobId = workJobId;
            mJobValueType = jobValueType;
            mAddress = address;
            mCallback = callback;
        }

        @Override
        public void run() {
            // Stops when a newer job id is issued or removeUpdateAddressValue clears the flag,
            // whichever comes first.
            while (mWorkJobId == getInstance().getCurrentJobId() && mUpdateAddressValueFlag) {
                try {
                    Message message = new Message();
                    message.what = WHAT_UPDATE_ADDRESS_VALUE;
                    message.arg1 = mWorkJobId;
                    message.arg2 = mJobValueType;
                    MemoryAddressUpdateBean bean = new MemoryAddressUpdateBean();
                    bean.setCallBack(mCallback);
                    // A new list and bean are built on each pass, so the main thread never
                    // receives one that is still being filled.
                    List<MemoryAddressBean> list = new ArrayList<>();
                    switch (mJobValueType) {
                        case SearchValueType.AUTO:
                            break;
                        case SearchValueType.BYTE:
                            for (long address : mAddress) {
                                MemoryAddressBean b = new MemoryAddressBean();
                                b.setJobId(mWorkJobId);
                                b.setValueType(SearchValueType.BYTE);
                                b.setAddress(address);
                                b.setByteValue(MemoryEditHelper.getJobValueByte(mWorkJobId, address));
                                list.add(b);
                            }
                            break;
                        case SearchValueType.SHORT:
                            for (long address : mAddress) {
                                MemoryAddressBean b = new MemoryAddressBean();
                                b.setJobId(mWorkJobId);
                                b.setValueType(SearchValueType.SHORT);
                                b.setAddress(address);
                                b.setShortValue(MemoryEditHelper.getJobValueShort(mWorkJobId, address));
                                list.add(b);
                            }
                            break;
                        case SearchValueType.INT:
                            for (long address : mAddress) {
                                MemoryAddressBean b = new MemoryAddressBean();
                                b.setJobId(mWorkJobId);
                                b.setValueType(SearchValueType.INT);
                                b.setAddress(address);
                                b.setIntValue(MemoryEditHelper.getJobValueInt(mWorkJobId, address));
                                list.add(b);
                            }
                            break;
                        case SearchValueType.LONG:
                            for (long address : mAddress) {
                                MemoryAddressBean b = new MemoryAddressBean();
                                b.setJobId(mWorkJobId);
                                b.setValueType(SearchValueType.LONG);
                                b.setAddress(address);
                                b.setLongValue(MemoryEditHelper.getJobValueLong(mWorkJobId, address));
                                list.add(b);
                            }
                            break;
                        case SearchValueType.FLOAT:
                            for (long address : mAddress) {
                                MemoryAddressBean b = new MemoryAddressBean();
                                b.setJobId(mWorkJobId);
                                b.setValueType(SearchValueType.FLOAT);
                                b.setAddress(address);
                                b.setFloatValue(MemoryEditHelper.getJobValueFloat(mWorkJobId, address));
                                list.add(b);
                            }
                            break;
                        case SearchValueType.DOUBLE:
                            for (long address : mAddress) {
                                MemoryAddressBean b = new MemoryAddressBean();
                                b.setJobId(mWorkJobId);
                                b.setValueType(SearchValueType.DOUBLE);
                                b.setAddress(address);
                                b.setDoubleValue(MemoryEditHelper.getJobValueDouble(mWorkJobId, address));
                                list.add(b);
                            }
                            break;
                    }
                    bean.setAddressBeanList(list);
                    message.obj = bean;
                    LogUtil.i("sendMessage update address value");
                    mJobHandler.sendMessage(message);
                    // The sleep sits inside the try, so an interrupt breaks out of the refresh
                    // loop entirely.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Asks the helper for count addresses starting at begin from the job's last search. The result
     * is used only if its length equals count exactly; a null or shorter array yields an empty
     * list, never a partial one. Each address's byte value is then read one by one.
     */
    private List<MemoryAddressBean> getMemoryByteList(int jobId, int begin, int count) {
        List<MemoryAddressBean> list = new ArrayList<>();
        LogUtil.i("getMemoryByteList getJobLastSearchResult jobId=" + jobId + ", begin=" + begin + ", count=" + count);
        long[] addressList = MemoryEditHelper.getJobLastSearchResult(jobId, begin, count);
        if (addressList != null && addressList.length == count) {
            for (long address : addressList) {
                MemoryAddressBean b = new MemoryAddressBean();
                b.setJobId(jobId);
                b.setValueType(SearchValueType.BYTE);
                b.setAddress(address);
                byte value = MemoryEditHelper.getJobValueByte(jobId, address);
                LogUtil.i("getMemoryByteList getJobValueByte address=" + address + ", value=" + value);
                b.setByteValue(value);
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Same rule as getMemoryByteList: all count addresses or none, with values read as shorts and
     * tagged SHORT.
     */
    private List<MemoryAddressBean> getMemoryShortList(int jobId, int begin, int count) {
        List<MemoryAddressBean> list = new ArrayList<>();
        LogUtil.i("getMemoryShortList getJobLastSearchResult jobId=" + jobId + ", begin=" + begin + ", count=" + count);
        long[] addressList = MemoryEditHelper.getJobLastSearchResult(jobId, begin, count);
        if (addressList != null && addressList.length == count) {
            for (long address : addressList) {
                MemoryAddressBean b = new MemoryAddressBean();
                b.setJobId(jobId);
                b.setValueType(SearchValueType.SHORT);
                b.setAddress(address);
                short value = MemoryEditHelper.getJobValueShort(jobId, address);
                LogUtil.i("getMemoryShortList getJobValueShort address=" + address + ", value=" + value);
                b.setShortValue(value);
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Same all-or-none rule on the address count, reading int values tagged INT.
     */
    private List<MemoryAddressBean> getMemoryIntList(int jobId, int begin, int count) {
        List<MemoryAddressBean> list = new ArrayList<>();
        long[] addressList = MemoryEditHelper.getJobLastSearchResult(jobId, begin, count);
        LogUtil.i("getMemoryIntList getJobLastSearchResult jobId=" + jobId + ", begin=" + begin + ", count=" + count);
        if (addressList != null && addressList.length == count) {
            for (long address : addressList) {
                MemoryAddressBean b = new MemoryAddressBean();
                b.setJobId(jobId);
                b.setValueType(SearchValueType.INT);
                b.setAddress(address);
                int value = MemoryEditHelper.getJobValueInt(jobId, address);
                LogUtil.i("getMemoryIntList getJobValueInt address=" + address + ", value=" + value);
                b.setIntValue(value);
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Same all-or-none rule, reading long values tagged LONG.
     */
    private List<MemoryAddressBean> getMemoryLongList(int jobId, int begin, int count) {
        List<MemoryAddressBean> list = new ArrayList<>();
        long[] addressList = MemoryEditHelper.getJobLastSearchResult(jobId, begin, count);
        LogUtil.i("getMemoryLongList getJobLastSearchResult jobId=" + jobId + ", begin=" + begin + ", count=" + count);
        if (addressList != null && addressList.length == count) {
            for (long address : addressList) {
                MemoryAddressBean b = new MemoryAddressBean();
                b.setJobId(jobId);
                b.setValueType(SearchValueType.LONG);
                b.setAddress(address);
                long value = MemoryEditHelper.getJobValueLong(jobId, address);
                LogUtil.i("getMemoryLongList getJobValueLong address=" + address + ", value=" + value);
                b.setLongValue(value);
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Same all-or-none rule, reading float values tagged FLOAT.
     */
    private List<MemoryAddressBean> getMemoryFloatList(int jobId, int begin, int count) {
        List<MemoryAddressBean> list = new ArrayList<>();
        long[] addressList = MemoryEditHelper.getJobLastSearchResult(jobId, begin, count);
        LogUtil.i("getMemoryFloatList getJobLastSearchResult jobId=" + jobId + ", begin=" + begin + ", count=" + count);
        if (addressList != null && addressList.length == count) {
            for (long address : addressList) {
                MemoryAddressBean b = new MemoryAddressBean();
                b.setJobId(jobId);
                b.setValueType(SearchValueType.FLOAT);
                b.setAddress(address);
                float value = MemoryEditHelper.getJobValueFloat(jobId, address);
                LogUtil.i("getMemoryFloatList getJobValueFloat address=" + address + ", value=" + value);
                b.setFloatValue(value);
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Same all-or-none rule, reading double values tagged DOUBLE.
     */
    private List<MemoryAddressBean> getMemoryDoubleList(int jobId, int begin, int count) {
        List<MemoryAddressBean> list = new ArrayList<>();
        long[] addressList = MemoryEditHelper.getJobLastSearchResult(jobId, begin, count);
        LogUtil.i("getMemoryDoubleList getJobLastSearchResult jobId=" + jobId + ", begin=" + begin + ", count=" + count);
        if (addressList != null && addressList.length == count) {
            for (long address : addressList) {
                MemoryAddressBean b = new MemoryAddressBean();
                b.setJobId(jobId);
                b.setValueType(SearchValueType.DOUBLE);
                b.setAddress(address);
                double value = MemoryEditHelper.getJobValueDouble(jobId, address);
                LogUtil.i("getMemoryDoubleList getJobValueDouble address=" + address + ", value=" + value);
                b.setDoubleValue(value);
                list.add(b);
            }
        }
        return list;
    }

    /**
     * Writes just the one argument matching valueType and ignores the other five. Every write uses
     * job id 0 whatever job the address came from, and the helper's result is only logged, never
     * returned. AUTO or an unknown type writes nothing; tag appears only in the log.
     */
    public void setValueByValueType(int valueType, long address, byte byteValue, short shortValue, int intValue, long longValue, float floatValue, double doubleValue, String tag) {
        switch (valueType) {
            case SearchValueType.BYTE:
                boolean b = getInstance().setValueByte(0, address, byteValue);
                LogUtil.i("setValueByValueType setValueByte jobId=" + 0 + ", address=" + address + ", byteValue=" + byteValue + ", result=" + b + ", tag=" + tag);
                break;
            case SearchValueType.SHORT:
                boolean s = getInstance().setValueShort(0, address, shortValue);
                LogUtil.i("setValueByValueType setValueShort jobId=" + 0 + ", address=" + address + ", shortValue=" + shortValue + ", result=" + s + ", tag=" + tag);
                break;
            case SearchValueType.INT:
                boolean it = getInstance().setValueInt(0, address, intValue);
                LogUtil.i("setValueByValueType setValueInt jobId=" + 0 + ", address=" + address + ", intValue=" + intValue + ", result=" + it + ", tag=" + tag);
                break;
            case SearchValueType.LONG:
                boolean l = getInstance().setValueLong(0, address, longValue);
                LogUtil.i("setValueByValueType setValueLong jobId=" + 0 + ", address=" + address + ", longValue=" + longValue + ", result=" + l + ", tag=" + tag);
                break;
            case SearchValueType.FLOAT:
                boolean f = getInstance().setValueFloat(0, address, floatValue);
                LogUtil.i("setValueByValueType setValueFloat jobId=" + 0 + ", address=" + address + ", floatValue=" + floatValue + ", result=" + f + ", tag=" + tag);
                break;
            case SearchValueType.DOUBLE:
                boolean d = getInstance().setValueDouble(0, address, doubleValue);
                LogUtil.i("setValueByValueType setValueDouble jobId=" + 0 + ", address=" + address + ", doubleValue=" + doubleValue + ", result=" + d + ", tag=" + tag);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the helper's result unchanged; these setters take an explicit job id, whereas
     * setValueByValueType always passes 0.
     */
    public boolean setValueByte(int jobId, long address, byte value) {
        return MemoryEditHelper.setJobValueByte(jobId, address, value);
    }

    public boolean setValueShort(int jobId, long address, short value) {
        return MemoryEditHelper.setJobValueShort(jobId, address, value);
    }

    public boolean setValueInt(int jobId, long address, int value) {
        return MemoryEditHelper.setJobValueInt(jobId, address, value);
    }

    public boolean setValueLong(int jobId, long address, long value) {
        return MemoryEditHelper.setJobValueLong(jobId, address, value);
    }

    public boolean setValueFloat(int jobId, long address, float value) {
        return MemoryEditHelper.setJobValueFloat(jobId, address, value);
    }

    public boolean setValueDouble(int jobId, long address, double value) {
        return MemoryEditHelper.setJobValueDouble(jobId, address, value);
    }

    /**
     * The expand writes forward to MemoryEditHelper's ...ExpandBy... calls, which take only an
     * address and a value and no job id.
     */
    public boolean expandValueByteToShort(long address, short value) {
        return MemoryEditHelper.memoryWriteShortExpandByByte(address, value);
    }

    public boolean expandValueByteToInt(long address, int value) {
        return MemoryEditHelper.memoryWriteIntExpandByByte(address, value);
    }

    public boolean expandValueByteToLong(long address, long value) {
        return MemoryEditHelper.memoryWriteLongExpandByByte(address, value);
    }

    public boolean expandValueShortToInt(long address, int value) {
        return MemoryEditHelper.memoryWriteIntExpandByShort(address, value);
    }

    public boolean expandValueShortToLong(long address, long value) {
        return MemoryEditHelper.memoryWriteLongExpandByShort(address, value);
    }

    public boolean expandValueIntToLong(long address, long value) {
        return MemoryEditHelper.memoryWriteLongExpandByInt(address, value);
    }

    /**
     * Synchronous query on the calling thread; the array overload below runs the same query on a
     * worker thread.
     */
    public long getMemoryTypeSize(int memoryType) {
        return MemoryEditHelper.getMemoryTypeSize(memoryType);
    }

    /**
     * Queries each type in array order on one worker thread and posts one message per type, so the
     * callback fires once per type on the main thread in that order; for {a, b} it gets a then b.
     */
    public void getMemoryTypeSize(int[] types, OnMemorySizeCallBack callBack) {
        new Thread(new GetMemoryTypeSizeRunnable(types, callBack)).start();
    }

    public static final int WHAT_GET_MEMORY_SIZE = 4;

    private class GetMemoryTypeSizeRunnable implements Runnable {
        private final int[] mMemoryTypes;
        private final OnMemorySizeCallBack mCallback;

        public GetMemoryTypeSizeRunnable(int[] memoryTypes, OnMemorySizeCallBack callback) {
            mMemoryTypes = memoryTypes;
            mCallback = callback;
        }

        @Override
        public void run() {
            for (int type : mMemoryTypes) {
                long size = getInstance().getMemoryTypeSize(type);
                MemoryTypeBean bean = new MemoryTypeBean();
                bean.setMemoryType(type);
                bean.setMemorySize(size);
                bean.setCallback(mCallback);
                Message message = new Message();
                message.what = WHAT_GET_MEMORY_SIZE;
                message.obj = bean;
                mJobHandler.sendMessage(message);
            }
        }
    }

    /**
     * Created once with the instance; a Thread can be started only once, which is why
     * startLockValueThread guards it with isLockThreadStart.
     */
    private final Thread mLockAddressThread = new Thread(new LockAddressRunnable());

    /**
     * Second and later calls do nothing; starting the same Thread again would throw
     * IllegalThreadStateException.
     */
    public void startLockValueThread() {
        if (mLockAddressThread != null && !isLockThreadStart) {
            isLockThreadStart = true;
            mLockAddressThread.start();
        }
    }

    private boolean isLockThreadStart;

    /**
     * Runs for the life of the process: on each pass it rewrites the stored lock value of every
     * locked entry in mEditedAddressList through setValueByValueType, then sleeps SLEEP_TIME, also
     * while the map is still missing or empty. The pass holds the manager's lock, which
     * saveEditedAddress also takes, so a save cannot change the map while it is iterated.
     */
    private class LockAddressRunnable implements Runnable {
        @Override
        public void run() {
            while (true) {
                synchronized (MemoryEditJobManager.this) {
                    if (mEditedAddressList != null && mEditedAddressList.size() > 0) {
                        for (MemoryAddressBean bean : mEditedAddressList.values()) {
                            // Unlocked entries stay in the map and are skipped on every pass.
                            if (!bean.isLocked()) {
                                continue;
                            }
                            long address = bean.getAddress();
                            // The write uses the entry's lock type and lock values, not its displayed
                            // value type and values.
                            setValueByValueType(bean.getLockValueType(), address,
                                    bean.getLockByteValue(), bean.getLockShortValue(), bean.getLockIntValue(), bean.getLockLongValue(),
                                    bean.getLockFloatValue(), bean.getLockDoubleValue(), "lockValue");
                        }
                    }
                }
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Largest result count for which addresses and values are fetched automatically after a search
     * finishes.
     */
    public static final int MAX_SHOW_COUNT = 30;
    /**
     * Interval in milliseconds for the status poll and the lock loop; the address refresh uses a
     * fixed 1000 instead.
     */
    private static final int SLEEP_TIME = 500;

    public static MemoryEditJobManager getInstance() {
        return mInstance;
    }

    /**
     * Integer value-type codes used across searches, reads, writes and beans. AUTO is accepted by
     * the switches but triggers no read or write in this class; UNKNOWN is what string parsing
     * returns on no match.
     */
    public static class SearchValueType {
        public static final int UNKNOWN = -1;
        public static final int AUTO = 0;
        public static final int BYTE = 1;
        public static final int SHORT = 2;
        public static final int INT = 3;
        public static final int LONG = 4;
        public static final int FLOAT = 5;
        public static final int DOUBLE = 6;
    }

    /**
     * Display labels for the codes above; valueTypeString2Int matches these exact strings.
     */
    public static class SearchValueTypeText {
        public static final String TYPE_UNKNOWN_TEXT = "unknown";
        public static final String TYPE_AUTO_TEXT = "Auto(beta)";
        public static final String TYPE_BYTE_TEXT = "Byte";
        public static final String TYPE_SHORT_TEXT = "Word";
        public static final String TYPE_INT_TEXT = "Dword";
        public static final String TYPE_LONG_TEXT = "Qword";
        public static final String TYPE_FLOAT_TEXT = "Float";
        public static final String TYPE_DOUBLE_TEXT = "Double";
    }

    /**
     * Any code without a case, including UNKNOWN, maps to "unknown".
     */
    public static String valueTypeInt2String(int valueType) {
        String s = SearchValueTypeText.TYPE_UNKNOWN_TEXT;
        switch (valueType) {
            case SearchValueType.AUTO:
                s = SearchValueTypeText.TYPE_AUTO_TEXT;
                break;
            case SearchValueType.BYTE:
                s = SearchValueTypeText.TYPE_BYTE_TEXT;
                break;
            case SearchValueType.SHORT:
                s = SearchValueTypeText.TYPE_SHORT_TEXT;
                break;
            case SearchValueType.INT:
                s = SearchValueTypeText.TYPE_INT_TEXT;
                break;
            case SearchValueType.LONG:
                s = SearchValueTypeText.TYPE_LONG_TEXT;
                break;
            case SearchValueType.FLOAT:
                s = SearchValueTypeText.TYPE_FLOAT_TEXT;
                break;
            case SearchValueType.DOUBLE:
                s = SearchValueTypeText.TYPE_DOUBLE_TEXT;
                break;
        }
        return s;
    }

    /**
     * Exact, case-sensitive match: "Dword" gives 3 but "dword" gives -1. A String switch on null
     * throws NullPointerException.
     */
    public static int valueTypeString2Int(String value) {
        int s = SearchValueType.UNKNOWN;
        switch (value) {
            case SearchValueTypeText.TYPE_AUTO_TEXT:
                s = SearchValueType.AUTO;
                break;
            case SearchValueTypeText.TYPE_BYTE_TEXT:
                s = SearchValueType.BYTE;
                break;
            case SearchValueTypeText.TYPE_SHORT_TEXT:
                s = SearchValueType.SHORT;
                break;
            case SearchValueTypeText.TYPE_INT_TEXT:
                s = SearchValueType.INT;
                break;
            case SearchValueTypeText.TYPE_LONG_TEXT:
                s = SearchValueType.LONG;
                break;
            case SearchValueTypeText.TYPE_FLOAT_TEXT:
                s = SearchValueType.FLOAT;
                break;
            case SearchValueTypeText.TYPE_DOUBLE_TEXT:
                s = SearchValueType.DOUBLE;
                break;
        }
        return s;
    }

    /**
     * Per search the usual order is onSearching zero or more times, then onSearchFinished or
     * onSearchFailed, then onSearchAddressValueFinished only for a non-empty result of at most 30.
     * An immediate failure produces only onSearchFailed, and a superseded job may get no final
     * call. All run on the main thread.
     */
    public interface OnJobSearchCallBack {
        void onSearching(int jobId, int jobStatus, int valueType, long searchCount);

        void onSearchFinished(int jobId, int jobStatus, int valueType, long searchCount);

        void onSearchFailed(int jobId, int jobStatus, int valueType, String errorMsg);

        void onSearchAddressValueFinished(int jobId, int jobStatus, int valueType, long count, List<MemoryAddressBean> memoryList);
    }

    public interface OnMemorySizeCallBack {
        void onCallBack(int type, long size);
    }

    /**
     * The origin value is copied from the bean's current value only when its address is not yet in
     * the map, so the first save fixes the origin. A later save with a different bean object
     * replaces the entry without setting that bean's origin here. A null bean still creates the
     * map but adds nothing.
     */
    public synchronized void saveEditedAddress(MemoryAddressBean bean) {
        if (mEditedAddressList == null) {
            mEditedAddressList = new HashMap<>();
        }
        if (bean != null) {
            if (!mEditedAddressList.containsKey(bean.getAddress())) {
                switch (bean.getValueType()) {
                    case SearchValueType.BYTE:
                        bean.setOriginByteValue(bean.getByteValue());
                        break;
                    case SearchValueType.SHORT:
                        bean.setOriginShortValue(bean.getShortValue());
                        break;
                    case SearchValueType.INT:
                        bean.setOriginIntValue(bean.getIntValue());
                        break;
                    case SearchValueType.LONG:
                        bean.setOriginLongValue(bean.getLongValue());
                        break;
                    case SearchValueType.FLOAT:
                        bean.setOriginFloatValue(bean.getFloatValue());
                        break;
                    case SearchValueType.DOUBLE:
                        bean.setOriginDoubleValue(bean.getDoubleValue());
                        break;
                }
            }
            mEditedAddressList.put(bean.getAddress(), bean);
        }
    }

    /**
     * Returns the live map, or null before the first save; changes made to it are seen by the lock
     * thread.
     */
    public HashMap<Long, MemoryAddressBean> getEditedAddressList() {
        return mEditedAddressList;
    }

    /**
     * Creates the map on first call, so this never returns null.
     */
    public HashMap<Integer, Long> getSearchTimeMap() {
        if (mSearchTimeMap == null) {
            mSearchTimeMap = new HashMap<>();
        }
        return mSearchTimeMap;
    }

    /**
     * Receives refreshed values on the main thread once per second; jobId and type come from the
     * message arguments, not from the list.
     */
    public interface UpdateAddressCallBack {
        void onCallBack(int jobId, int type, List<MemoryAddressBean> list);
    }
}
