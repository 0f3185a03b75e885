/*
 * Shared constants for the download flow, grouped by use: task states, download status codes,
 * Handler message types, storage paths and user-facing error texts. All codes are plain ints and
 * several groups reuse the same numbers, so a value means something only alongside the group it
 * came from; for example 3 is TaskState.UPDATE but DownloadStatus.FAILURE.
 */
package download.constants;

import android.os.Environment;

public class DownloadConstants {

    public static class TaskState {
        public static final int INSTALL = 1; // 安装
        public static final int ORIGINAL = 0; // 原始状态
        public static final int PLAYING = 4;
        public static final int RESERVED = 6;
        public static final int START = 2;
        public static final int UPDATE = 3;
        public static final int APPOINTMENT = 5;
        /**
         * The FLAG values repeat INSTALL, START and UPDATE (1, 2, 3), so a switch over TaskState
         * cannot use both names of a pair as case labels.
         */
        public static final int FLAG_ONE = 1;
        public static final int FLAG_THREE = 3;
        public static final int FLAG_TWO = 2;

    }

    /**
     * 下载状态值
     */
    public static class DownloadStatus {
        /**
         * STATEGAME is -1, the same number DownloadTask.state starts with; 6 is not used in this
         * group.
         */
        public static final int STATEGAME = -1;
        public static final int WAITING = 0;
        public static final int STATED = 1;
        public static final int LOADING = 2;
        public static final int FAILURE = 3;
        public static final int CANCEL = 4;
        public static final int SUCCESS = 5;
        public static final int UPDATE = 7;
        public static final int DOWNLOAD = 8;// 下载
        public static final int CHECKING_MD5 = 9;// 下载中的校验
        /**
         * Detailed failures use 301 to 311, apart from FAILURE (3), so a check for state ==
         * FAILURE alone does not catch them.
         */
        public static final int FAILURE_ILLEGAL_ARGUMENT_EXCEPTION = 301;
        public static final int FAILURE_RESPONSE_NOT_SUCCESSFUL = 302;
        public static final int FAILURE_RESPONSE_BODY_IS_NULL = 303;
        public static final int FAILURE_FILE_NOT_FOUND_EXCEPTION = 304;
        public static final int FAILURE_CONTENT_TYPE_ERROR = 305;
        public static final int FAILURE_IO_EXCEPTION = 306;
        public static final int FAILURE_LOADING = 307; //下载中失败
        /**
         * 416 is the HTTP status for an unsatisfiable Range request, the kind made when resuming a
         * partly downloaded file.
         */
        public static final int FAILURE_CODE_416 = 308; //416错误
        public static final int FAILURE_SOCKET_TIME_OUT_EXCEPTION = 309; //SocketTimeOutException
        public static final int FAILURE_SOCKET_EXCEPTION = 310; //SocketException
        public static final int FAILURE_UNKNOW_HOST_EXCEPTION = 311; //UnknownHostException


    }

    public static class HandlerMessage {
        public static final int PROGRESS_UPDATE = 0; // 更新进度条
        public static final int PROGRESS_EXCEPTION = 1; // 进度条异常
        public static final int APP_INSTALL = 2; // app安装
        public static final int APP_START = 3; // app启动
        public static final int POINT_SUCCESS = 4; // 积分成功
        public static final int POINT_CHECK = 6; // 校验积分

        public static final int TOAST = 7; // 弹出文字
    }

    public static class DownloadPaths{
         /**
          * 下载文件夹
          */
         public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getPath() + "/ExampleStoreFiles";
         public static final String SAVED_PATH = "/ExampleStoreFiles";
         /**
          * 文件后缀 .tmp temp 的简写，意即" 临时文件 "
          */
         public static final String SUFFIX_TMP = ".tmp";
    }

    public static class ErrorMessages {
        public static final String FILE_NOT_FOUND = "安装文件不存在，尝试重新下载安装";
        public static final String PACKAGE_NOT_FOUND = "发现您已经卸载该应用，请重新安装";
        public static final String ISTALL_ING = "正在安装，请稍后";
    }
}
