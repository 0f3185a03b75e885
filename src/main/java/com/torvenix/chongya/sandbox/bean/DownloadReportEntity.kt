package com.torvenix.chongya.sandbox.bean

/** The answer to a download report. Nothing reads its fields yet. */
class DownloadReportEntity
