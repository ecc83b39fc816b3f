/*
 * Routes each named instruction to a Gson parse into Instruction, with a payload class chosen per
 * handler, then passes the result to the callback of whichever activity TelteVioManager currently
 * has bound. One shared Gson instance does all the parsing, and provideClientState also passes it
 * to TelteVioManager. The handlers keep no state between calls and need no call order. If no
 * activity is bound when a handler runs, the parsed instruction is dropped with nothing logged.
 * The handle name and the payload class are chosen separately, so two names can yield the same
 * Java type at the callback.
 */
package app.brinotro

import com.google.gson.Gson
import com.kakao.i.message.DefaultBody
import com.kakao.i.message.Division
import com.kakao.i.message.Handle
import com.kakao.i.message.StateProvide
import navi.instruction.BotAnswerNote
import navi.instruction.BotMessageInstruction
import navi.instruction.BotMessageNote
import navi.instruction.ChangeNaviVoiceInstruction
import navi.instruction.ChangeVolumeInstruction
import navi.instruction.Instruction
import navi.instruction.MakePhoneCall
import navi.instruction.MakePhoneCallInstruction
import navi.instruction.NightMode
import navi.instruction.RefindNavigation
import instruction.SafeModeInstruction
import navi.instruction.ShowBotAnswer
import navi.instruction.ShowBotMessage
import navi.instruction.ShowNaviBotNotice
import navi.instruction.ShowSearchResult
import navi.instruction.ShowVolumeControl
import navi.instruction.StartNavigation
import navi.instruction.StartNavigationInstruction
import logging.kakaoiLogger
import app.res4.TelteVioManager
import com.google.gson.reflect.TypeToken

@Division(value = "Vendor.Mobility.DortaLor", version = "1.0")
object DortaLorInstructionHandler {
    /**
     * A single Gson is shared by every handler and by provideClientState. Gson instances keep no
     * per-call state, so the handlers can reuse it without locking.
     */
    val gson = Gson()

    /**
     * Every handler below has the same shape. It logs the payload, parses it as Instruction of
     * one payload type, and passes it to the bound activity callback. No failure escapes to the
     * caller.
     */
    @Handle("AnswerOnly")
    fun answerOnly(jsonString: String) {
        // with(gson) makes the fromJson call below resolve against the shared instance rather than
        // a new one.
        with(gson) {
            try {
                // The raw payload is written at debug level before parsing, so a payload that
                // later fails to parse can still be found in the log next to the error.
                kakaoiLogger.d("parse instruction: $jsonString")
                // Generics are erased at runtime, so Instruction::class.java alone would leave the
                // payload field untyped and Gson would fill it with a generic map.
                // getParameterized builds the full Instruction<ShowNaviBotNotice> type so the
                // payload becomes a ShowNaviBotNotice.
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ShowNaviBotNotice::class.java)
                // Gson returns null for the JSON literal null, and that result reaches the elvis
                // branch. also returns its receiver even when no activity or callback is bound, so
                // the elvis error log fires only on a null parse, never on a missing callback.
                fromJson<Instruction<ShowNaviBotNotice>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                // Catching Throwable covers malformed JSON and a payload whose fields do not match
                // the class. It also covers anything thrown inside handleInstruction, because the
                // callback runs within the try. All of these are logged under one message and
                // nothing is rethrown to the caller.
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Parses Instruction<MakePhoneCallInstruction>, a different payload class from the one the
     * MakePhoneCall handler further down uses, Instruction<MakePhoneCall>.
     */
    @Handle("AskMakePhoneCall")
    fun askMakePhoneCall(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, MakePhoneCallInstruction::class.java)
                fromJson<Instruction<MakePhoneCallInstruction>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * The payload here is StartNavigationInstruction, while the StartNavigation handler parses the
     * StartNavigation class. The callback therefore receives a different payload type for the two
     * names.
     */
    @Handle("AskStartNavigation")
    fun askStartNavigation(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, StartNavigationInstruction::class.java)
                fromJson<Instruction<StartNavigationInstruction>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Follows the shared flow with ChangeNaviVoiceInstruction as the payload class, and hands the
     * parsed instruction over unchanged.
     */
    @Handle("ChangeNaviVoice")
    fun changeNaviVoice(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ChangeNaviVoiceInstruction::class.java)
                fromJson<Instruction<ChangeNaviVoiceInstruction>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * ChangeVolume carries ChangeVolumeInstruction, whereas ShowVolume further down carries
     * ShowVolumeControl. These are two distinct payload types for two volume-related names.
     */
    @Handle("ChangeVolume")
    fun changeVolume(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ChangeVolumeInstruction::class.java)
                fromJson<Instruction<ChangeVolumeInstruction>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * SafeModeInstruction is imported from the instruction package. Every other payload class here
     * comes from navi.instruction.
     */
    @Handle("GoSafeMode")
    fun goSafeMode(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, SafeModeInstruction::class.java)
                fromJson<Instruction<SafeModeInstruction>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Counterpart of AskMakePhoneCall, but it parses into MakePhoneCall instead of
     * MakePhoneCallInstruction.
     */
    @Handle("MakePhoneCall")
    fun makePhoneCall(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, MakePhoneCall::class.java)
                fromJson<Instruction<MakePhoneCall>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Here the handle name and the payload class are both RefindNavigation.
     */
    @Handle("RefindNavigation")
    fun refindNavigation(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, RefindNavigation::class.java)
                fromJson<Instruction<RefindNavigation>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Reject parses into ShowBotMessage, the same class SuggestSentence uses, so the callback
     * cannot tell these two apart by payload type alone.
     */
    @Handle("Reject")
    fun reject(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ShowBotMessage::class.java)
                fromJson<Instruction<ShowBotMessage>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * The handle name and the payload differ here: ScreenCapture yields
     * Instruction<ShowBotAnswer>.
     */
    @Handle("ScreenCapture")
    fun screenCapture(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ShowBotAnswer::class.java)
                fromJson<Instruction<ShowBotAnswer>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * SetNightMode parses into the NightMode payload class.
     */
    @Handle("SetNightMode")
    fun setNightMode(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, NightMode::class.java)
                fromJson<Instruction<NightMode>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * ShowNavigation parses into BotAnswerNote, not into either of the navigation payload classes
     * used by the start handlers.
     */
    @Handle("ShowNavigation")
    fun showNavigation(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, BotAnswerNote::class.java)
                fromJson<Instruction<BotAnswerNote>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * The handle name matches its payload class, ShowSearchResult.
     */
    @Handle("ShowSearchResult")
    fun showSearchResult(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ShowSearchResult::class.java)
                fromJson<Instruction<ShowSearchResult>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * ShowVolume parses into ShowVolumeControl, as opposed to the ChangeVolumeInstruction used by
     * ChangeVolume.
     */
    @Handle("ShowVolume")
    fun showVolume(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ShowVolumeControl::class.java)
                fromJson<Instruction<ShowVolumeControl>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Counterpart of AskStartNavigation; this one parses into the StartNavigation class.
     */
    @Handle("StartNavigation")
    fun startNavigation(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, StartNavigation::class.java)
                fromJson<Instruction<StartNavigation>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * StopNavigation parses into BotMessageNote. Only this handler uses that class.
     */
    @Handle("StopNavigation")
    fun stopNavigation(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, BotMessageNote::class.java)
                fromJson<Instruction<BotMessageNote>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Uses the same payload class as Reject, ShowBotMessage, so both reach the callback as
     * Instruction<ShowBotMessage>.
     */
    @Handle("SuggestSentence")
    fun suggestSentence(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, ShowBotMessage::class.java)
                fromJson<Instruction<ShowBotMessage>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Terminate parses into BotMessageInstruction. Only this handler uses that class.
     */
    @Handle("Terminate")
    fun terminate(jsonString: String) {
        with(gson) {
            try {
                kakaoiLogger.d("parse instruction: $jsonString")
                val typeToken = TypeToken.getParameterized(Instruction::class.java, BotMessageInstruction::class.java)
                fromJson<Instruction<BotMessageInstruction>>(jsonString, typeToken.type)
                    ?.also { TelteVioManager.boundActivityDelegate?.callback?.handleInstruction(it) }
                    ?: kakaoiLogger.e("instruction deserialize failed")
            } catch (t: Throwable) {
                kakaoiLogger.e(t, "instruction deserialize failed")
            }
        }
    }

    /**
     * Supplies the AppState body by delegating to TelteVioManager and passing along the shared
     * Gson. The body's content comes entirely from TelteVioManager.
     */
    @StateProvide("AppState")
    fun provideClientState(): DefaultBody = TelteVioManager.provideClientState(gson)
}
