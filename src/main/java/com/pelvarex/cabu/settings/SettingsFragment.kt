/*
 * Shows a settings screen with the stored profile name, an edit dialog for that name and a
 * privacy-policy link. On view creation it builds a Shared store from the context, fills the name
 * label from the session Profile and wires two click listeners. The dialog's Ok button saves the
 * new name into the stored Profile and puts the same text in the label.
 */
package com.pelvarex.cabu.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.pelvarex.cabu.MainActivity
import com.pelvarex.cabu.R
import com.pelvarex.cabu.base.requireView
import com.pelvarex.cabu.shared.Shared
import com.yandex.metrica.YandexMetrica

class SettingsFragment : Fragment() {

    /**
     * Set in onViewCreated before any listener reads it; as a lateinit property, reading it before
     * then throws.
     */
    lateinit var shared: Shared

    companion object {
        const val URI_PRIVACY_POLICY = "https://google.com"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            shared = Shared(it)
        }

        // The label shows a fresh load of the session each time the view is created.
        requireView().findViewById<TextView>(R.id.tv_name).apply { text = shared.loadSession().name }
        requireView().findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            context?.let {
                val dialogView = LayoutInflater.from(it).inflate(R.layout.dialog_fragment, null, false)
                val dialog = AlertDialog.Builder(it)
                    .setView(dialogView)
                    .setPositiveButton("Ok") { dialog, _ ->
                        shared.saveSession(shared.loadSession().apply {
                            // The profile is reloaded and only its name is changed, so its other
                            // stored fields are saved back unchanged.
                            name = dialogView.findViewById<EditText>(R.id.et_name).text.toString()
                        })
                        // Reports a "change name" event to YandexMetrica after the save.
                        YandexMetrica.reportEvent("change name")
                        requireView().findViewById<TextView>(R.id.tv_name).apply {
                            // Uses the same EditText text that was just saved, so the label and
                            // storage agree.
                            text = dialogView.findViewById<EditText>(R.id.et_name).text.toString()
                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton("Cancel") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .create()
                dialog.findViewById<EditText>(R.id.et_name)
                dialog.show()
            }

        }

        requireView().findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            (activity as MainActivity).startActivity(Intent(Intent.ACTION_VIEW).apply {
                // An ACTION_VIEW intent with this URI lets the system choose an app to open it.
                data = Uri.parse(URI_PRIVACY_POLICY)
            })
        }
    }
}
