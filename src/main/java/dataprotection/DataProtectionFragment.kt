/*
 * Shows a consent screen whose header tap initializes the consent view model and asks it to open
 * its consent layer, with a progress indicator shown in the meantime. The indicator is hidden
 * again when the view model reports the layer as opened or consent as given. Once the view exists,
 * observers are registered before click listeners, then a custom action bar is set. EmptyActivity
 * is launched and finished by a delayed handler 300 ms later.
 */
package dataprotection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.DetailBinding2
import app.common.LanguageManager
import app.queries.ColorIds
import app.queries.LayoutIds
import app.queries.ViewIds
import consent.manager.ConsentViewModel
import de.dw.mobile.road.activities.EmptyActivity
import de.dw.mobile.road.privacypolicy.PrivacyPolicyActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class DataProtectionFragment : Fragment() {

    private var _binding: DetailBinding2? = null
    /**
     * Throws if read outside the span from onCreateView to onDestroyView; observers and coroutines
     * tied to viewLifecycleOwner keep their reads inside that span.
     */
    private val binding get() = _binding!!

    private var accepting = false

    private val dataProtectionViewModel: ConsentViewModel by inject()

    private val settings: LanguageManager by inject()

    override fun onAttach(context: Context) {
        // The host context is wrapped using the locale held by settings before it reaches the base
        // attach.
        super.onAttach(LanguageManager.wrapContext(context, settings.getLocale()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DetailBinding2.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only true values matter: 100 ms after openedState turns true the progress view is hidden,
     * and destroying the view cancels the pending delay.
     */
    private val cmpLayerObserver = androidx.lifecycle.Observer<Boolean> { isOpen ->
        if (isOpen) {
            viewLifecycleOwner.lifecycleScope.launch {
                delay(100)
                binding.progress.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()
        setupClickListeners()
        setupToolbar()
        openEmptyActivityDelayed()
    }

    private fun openEmptyActivityDelayed() {
        startActivity(Intent(requireContext(), EmptyActivity::class.java))
        // This handler is not tied to the fragment's lifecycle, so it fires even if the view is
        // gone; if instance is null by then, nothing is finished.
        Handler(Looper.getMainLooper()).postDelayed({
            EmptyActivity.instance?.finish()
        }, 300)
    }

    private fun openPrivacyPolicy() {
        startActivity(Intent(requireContext(), PrivacyPolicyActivity::class.java))
    }

    private fun setupClickListeners() {
        binding.header.setOnClickListener {
            accepting = true
            binding.progress.visibility = View.VISIBLE
            // The view model is initialized with the host activity, and only after a further 200
            // ms is the layer opened; progress stays visible until an observer hides it.
            viewLifecycleOwner.lifecycleScope.launch {
                dataProtectionViewModel.initialize(requireActivity())
                delay(200)
                dataProtectionViewModel.openCmpLayer(true)
            }
        }

        binding.sectionOne.setOnClickListener {
            openPrivacyPolicy()
        }
    }

    private fun setupObservers() {
        dataProtectionViewModel.openedState.observe(viewLifecycleOwner, cmpLayerObserver)

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view reaches STARTED and stops below it, so a true
            // consent value hides progress only while the view is visible.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dataProtectionViewModel.consent.collect { consent ->
                    if (consent) {
                        binding.progress.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        val activity = activity as? AppCompatActivity
        val actionBar = activity?.supportActionBar
        // Skipped entirely when the host is not an AppCompatActivity or has no support action bar.
        activity?.supportActionBar?.apply {
                setCustomView(
                    LayoutInflater.from(activity).inflate(LayoutIds.title, null),
                    ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
        }
        // The back button is looked up inside the custom title view just set, and it forwards taps
        // to the activity's back dispatcher.
        val backButton = actionBar?.customView?.findViewById<ImageView>(ViewIds.back)
        backButton?.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), ColorIds.primaryColor)
    }
}
