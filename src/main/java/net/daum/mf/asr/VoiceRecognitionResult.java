package net.daum.mf.asr;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 음성 인식 결과를 포함하는 클래스
 * 
 * 음성 인식 상태를 확인하는 statusCode 값과 음성 인식 결과 집합, 인식 성공한 경우에만 인식 단어에 대한 신뢰도 값이 담겨있다.
 * 상태 코드를 확인한 후 인식 성공인 경우만 결과를 사용하도록 한다.
 * 
 */
public final class VoiceRecognitionResult {
	/**
	 * 음성인식서버와 통신 성공시 상태 코드
	 */
	public static final int STATUS_CODE_SUCCESS = 200;

	/**
	 * 유효하지 않은 오디오 포맷 오류로 인하여 음성인식서버와 통신도 하지못한 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_INVALID_AUDIO_FORMAT = 404;

	/**
	 * 음성인식서버와 통신중 내부 오류 발생시의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_INTERNAL_SERVER_ERROR = 500;

	/**
	 * 음성인식 결과가 없는 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_NO_RECOGNITION_RESULT = 400;

	/**
	 * 소리가 너무 커서 음석인식을 수행할 수 없는 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_TOO_LOUD = 402;

	/**
	 * 소리가 너무 작아서 음석인식을 수행할 수 없는 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_TOO_SLIENT = 403;

	/**
	 * 소리가 너무 시끄러서 음석인식을 수행할 수 없는 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_TOO_NOISY = 401;

	/**
	 * 음성인식서버와 통신 시간이 초과되었을 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_INPUT_TIMEOUT = 410;

	/**
	 * 음성인식서버와 통신값의 결과를 가져오기 위해 대기하다 시간이 초과되었을 경우의 상태 코드
	 */
	@Deprecated
	public static final int STATUS_CODE_RECOGNITION_TIMEOUT = 411;

	/**
	 * 음성인식서버와 통신하지 못하였거나 알수 없는 sdk내부 오류가 발생했을 경우의 상태 코드
	 */
	public static final int STATUS_CODE_UNKNOWN = 0;

	/**
	 * 음성인식이 마킹(어절단위의 분리)될 만한 1,2등 후보 차이의 기본 값
	 * 
	 * @see #getConfidenceList()
	 * @see #isMarkedResult()
	 */
	public static final int PASSING_MARKED_CONFIDENCE = 10;

	/**
	 * 음성인식이 마킹(어절단위의 분리)도 인식단어도 없을만한 1,2등 후보 차이의 기본 값
	 * 
	 * @see #getConfidenceList()
	 */
	@Deprecated
	public static final float RATING_MARKED_CONFIDENCE = 0.5f;

	/**
	 * Stays STATUS_CODE_UNKNOWN only on an instance that no factory has filled; the single factory
	 * always sets STATUS_CODE_SUCCESS.
	 */
	private int statusCode = STATUS_CODE_UNKNOWN;
	private String voiceRecognitoinId = null;
	/**
	 * Both lists stay null until the factory fills them; confidenceList stays null when no
	 * confidences are given.
	 */
	private ArrayList<String> resultTextList = null;
	private ArrayList<Integer> confidenceList = null;
	private String messageTitle = null;
	private String messageText = null;

	/**
	 * 서버 통신결과를 리턴한다.
	 * 
	 * 만약 상태값이 STATUS_CODE_SUCCESS가 아니라면 getVoiceRecognitoinId() 등의 다른 함수를 이용하면 안된다.
	 * 
	 * @return 서버 통신 결과 상태 코드
	 */
	public final int getStatusCode() {
		return statusCode;
	}

	/**
	 * 음성인식서버에서 할당받은 음성인식결과 id값을 리턴 한다.
	 * 
	 * @return 인식 성공한 VoiceRecognitoinResult의 id값
	 */
	@Deprecated
	public final String getVoiceRecognitoinId() {
		return voiceRecognitoinId;
	}

	/**
	 * 인식 가능성이 있는 후보 단어 집합을 리턴한다.
	 * 
	 * 이 값에서 어절단위 분리되어 인식되었는지나 1개 단어 여부를 확인 하기 위해서는 신뢰도값이 필요하다.
	 * 
	 * @return 인식 성공한 VoiceRecognitoinResult에 발성한 단어와 가장 유사한 순서로 정렬된 단어집합(인식결과)
	 * @see #getConfidenceList()
	 * @see VoiceRecognitionResult#STATUS_CODE_SUCCESS
	 */
	public final ArrayList<String> getResultTextList() {
		return resultTextList;
	}

	/**
	 * 인식한 후보 단어의 신뢰도 집합을 리턴한다.
	 * 
	 * 신뢰도 값과, STATUS_CODE_SUCCESS 상태값이 있다면 어절단위 분리 되었다고 추측할 수 있고 그렇지 않다면 1개의 단어를 한개의 잡음으로
	 * 인식한 경우라고 알 수 있다.
	 * 
	 * @return 신뢰도의 집합. 신뢰도 값 없이 생성된 경우는 null
	 * @see #getResultTextList()
	 */
	public final ArrayList<Integer> getConfidenceList() {
		return confidenceList;
	}

	/**
	 * @return true인 경우 어절 단위 분리가 있는 문장으로 추정되고 false인 경우 어절단위 분리가 없는 문장으로 추정된다.
	 */
	@Deprecated
	public final boolean isMarkedList() {
		return isMarkedResult();
	}

	/**
	 * 어절 분리 음성 인식문장으로 추정되는지 확인하기 위한 결과값
	 * 
	 * 신뢰도가 없거나 첫 신뢰도가 {@link #PASSING_MARKED_CONFIDENCE} 이하이면 false를 리턴한다.
	 * 
	 * @return true인 경우 어절 단위 분리가 있는 문장으로 추정되고 false인 경우 어절단위 분리가 없는 문장으로 추정된다.
	 * @see #PASSING_MARKED_CONFIDENCE
	 */
	public final boolean isMarkedResult() {
		// The deprecated string-only factory leaves the confidences null, so such results are
		// never marked.
		if (confidenceList == null) {
			return false;
		}

		// An empty confidence array yields an empty list, which also counts as not marked.
		if (confidenceList.isEmpty()) {
			return false;
		}

		// Only the first candidate's value counts, and the test is strict: 10 gives false, 11
		// gives true.
		if (confidenceList.get(0) > PASSING_MARKED_CONFIDENCE) {
			return true;
		}
		return false;
	}

	/**
	 * 음성인식 결과 분석간 발생한 에러유형에 따른 메세지 출력시, 타이틀 내용
	 * 
	 * @return 음성인식 오류 대응 메세지 타이틀
	 */
	@Deprecated
	public final String getMessageTitle() {
		return messageTitle;
	}

	/**
	 * 음성인식서버와 통신중 오류가 발생한 경우에 사용자에게 오류 정보를 설명하는 문구
	 * 
	 * @return getStatusCode()가 STATUS_CODE_SUCCESS이 아닌 경우 사용자에게 보여줄 메세지
	 */
	@Deprecated
	public final String getMessageText() {
		return messageText;
	}

	/**
	 * Private so that instances come only from the factories below.
	 */
	private VoiceRecognitionResult() {
	}

	/**
	 * 입력된 결과 문장을 토대로 VoiceRecognitionResult 객체를 생성한다.
	 * 
	 * @param testsFromServer
	 * @return 음성인식 결과 객체
	 */
	@Deprecated
	public static VoiceRecognitionResult voiceRecognitionResultFromString(String[] testsFromServer) {
		// Passing null confidences makes getConfidenceList() return null and isMarkedResult()
		// false.
		return voiceRecognitionResults(testsFromServer, null);
	}

	/**
	 * 입력된 단어와 신뢰도 쌍을 토대로 VoiceRecognitionResult 객체를 생성한다.
	 * 
	 * @param resultTestsFromServer
	 * @param resultConfidencesFromServer
	 * @return 음성인식 결과 객체
	 */
	static VoiceRecognitionResult voiceRecognitionResults(String[] resultTestsFromServer,
			int[] resultConfidencesFromServer) {
		VoiceRecognitionResult result = new VoiceRecognitionResult();
		result.statusCode = VoiceRecognitionResult.STATUS_CODE_SUCCESS;
		// The array is copied into a new list, so later writes to the array do not show here. A
		// null array throws NullPointerException.
		result.resultTextList = new ArrayList<String>(Arrays.asList(resultTestsFromServer));

		if (resultConfidencesFromServer != null) {
			// The index order is kept, so entry i pairs with text i. The two lengths are not
			// checked against each other.
			ArrayList<Integer> confidenceList = new ArrayList<Integer>(resultConfidencesFromServer.length);
			for (int i : resultConfidencesFromServer) {
				confidenceList.add(i);
			}
			result.confidenceList = confidenceList;
		}
		return result;
	}
};
