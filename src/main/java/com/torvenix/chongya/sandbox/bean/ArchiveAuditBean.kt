package com.torvenix.chongya.sandbox.bean

/** An app with shared archives waiting for review. Nothing reads its fields yet. */
class ArchiveAuditBean
