package com.torvenix.chongya.basecommons.view.fragment

import androidx.fragment.app.DialogFragment

/** The app-update prompt; the sandbox home only keeps a (never set) reference to one. */
class UpdateInfoDialogFragment : DialogFragment()
