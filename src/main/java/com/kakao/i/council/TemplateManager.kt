/*
 * Base for template handling, built as a broadcast receiver whose Render, Close, render and
 * binding hooks do nothing until a subclass overrides them. It holds the pending and active render
 * bodies and the header and meta info of the latest render. It also keeps action providers keyed
 * by token. Rendered bodies are meant to be published through a subject that
 * observeContentTemplate exposes.
 */
package com.kakao.i.council

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.kakao.i.TelteVioListeningBinder
import com.kakao.i.message.Handle
import com.kakao.i.message.Header
import com.kakao.i.message.MetaInfo
import com.kakao.i.message.RenderBody
import com.kakao.i.message.TemplateBody
import com.kakao.i.template.TemplateActionProvider
import com.kakao.i.template.TemplateModel
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * Base receiver holding template rendering state; its hooks do nothing by default.
 */
@Keep
abstract class TemplateManager(private val context: Context) : BroadcastReceiver() {

  var pendingTemplate: RenderBody? = null
    protected set

  protected var activeTemplate: RenderBody? = null

  protected var ttlTimerIntent: Intent? = null

  var headerInfo: Header? = null
    protected set

  var metaInfo: MetaInfo? = null
    protected set

  /**
   * Providers are held weakly, so a collected provider is skipped; LinkedHashMap keeps them in
   * insertion order.
   */
  protected var actionMap: MutableMap<String, WeakReference<TemplateActionProvider>> = LinkedHashMap()

  /**
   * A PublishSubject replays nothing, so subscribers only see bodies emitted after they subscribe.
   */
  protected val templateSubject: PublishSubject<RenderBody> = PublishSubject.create()

  fun observeContentTemplate(): Observable<RenderBody> = templateSubject

  /**
   * Closes the view of the provider registered for the token, and does nothing if none is
   * registered or it was collected.
   */
  private fun close(token: String) {
    actionMap[token]?.get()?.closeView()
  }

  open fun onClosed(token: String, cause: String) {}

  @Handle("Render")
  open fun performRender(
    renderBodyStr: String,
    meta: MetaInfo?,
    header: Header?
  ) {
  }

  @Handle("Close")
  open fun performClose(renderBody: TemplateBody) {
  }

  /**
   * Returns null here, so any inflated view has to come from an override.
   */
  open fun render(parent: ViewGroup, model: TemplateModel, attachToRoot: Boolean = false): View? {
    return null
  }

  @Keep
  open fun onRendered(model: TemplateModel) {
  }

  open fun bindTelteVio(listeningBinder: TelteVioListeningBinder) {
  }

  open fun unbindTelteVio(listeningBinder: TelteVioListeningBinder) {
  }

  override fun onReceive(context: Context?, intent: Intent?) {
  }

  companion object {
    /**
     * Returns null when the render body has no data.
     */
    fun getUtterance(model: TemplateModel): String? {
      return model.renderBody.data?.utterance
    }
  }

  @Keep
  interface Renderer {
    fun inflateView(parent: ViewGroup, model: TemplateModel): View
  }
}
