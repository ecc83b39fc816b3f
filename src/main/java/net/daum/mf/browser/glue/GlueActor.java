package net.daum.mf.browser.glue;

import android.app.Activity;

import net.daum.mf.browser.BrowserView;
import net.daum.mf.browser.scheme.SchemeActorRequest;

/**
 * @description : glue에서 처리해야하는 모든 command를 해당 browserview로 부터 처리하는 추상 클래스.<BR>
 * 세부적으로 browserview를 제어하기 위해서는 실제 구현하는 동작에서 제어할 수 있음.<BR>
 *
 */
public abstract class GlueActor {
	/**
	 * command 처리에 pass.
	 */
	public static final int GLUE_ACTOR_RESULT_PASS = 0;
	/**
	 * command 처리 성공.
	 */
	public static final int GLUE_ACTOR_RESULT_SUCCESS = 1;
	/**
	 * command 처리 실패. browserview scheme actor에서 오류 처리.
	 */
	public static final int GLUE_ACTOR_RESULT_UNKNOWN_COMMAND = 2;

	private GlueSchemeActor glueActorManager = null;
	void setGlueManager(GlueSchemeActor glueActorManager) {
		this.glueActorManager = glueActorManager;
	}

	public GlueSchemeActor getGlueManager() {
		return glueActorManager;
	}
	
	
	/**
	 * @description : glue 호출로 들어온 command를 실행한다.<BR>
	 * @param activity : Activity
	 * @param browserView : BrowserView
	 * @param request : 실행할 command와 param을 가지고 있다.<BR>
	 * @return	0:pass, 1:success, 2:unknown command
	 */
	public abstract int excuteWithBrowserView(Activity activity, BrowserView browserView, SchemeActorRequest request);

	/**
	 * @descriton 비즈니스적으로 사용한 데이터를 모두 제거한다.<BR>
	 */
	public abstract void purge();
	
}
