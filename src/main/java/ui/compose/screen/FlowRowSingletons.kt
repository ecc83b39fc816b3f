/*
 * Holds twelve composable lambdas, each built once on first use of the object by
 * composableLambdaInstance from a top-level lambda, a fixed integer key and false, then cast back
 * to a plain composable function type. Odd-numbered entries wrap the spacer content that the
 * FlowRow screens pass as content, and even-numbered entries wrap those screens.
 */
package ui.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object FlowRowSingletons {
    /**
     * FlowRowDefaultLambda, wrapped by lambda2, reads lambda1 only when its body runs, not while
     * this object is being initialized, so the pairing does not depend on field order.
     */
    val lambda1 = composableLambdaInstance(-1990099652, false, ColorSpacersTenLambda) as @Composable () -> Unit
    val lambda2 = composableLambdaInstance(-1975990239, false, FlowRowDefaultLambda) as @Composable () -> Unit
    val lambda3 = composableLambdaInstance(-654181458, false, ColorSpacersLoopLambda) as @Composable () -> Unit
    val lambda4 = composableLambdaInstance(-216789655, false, FlowRowWrapLambda) as @Composable () -> Unit
    val lambda5 = composableLambdaInstance(-234664627, false, ColorSpacersThreeLambda) as @Composable () -> Unit
    val lambda6 = composableLambdaInstance(202727176, false, FlowRowCenterLambda) as @Composable () -> Unit
    val lambda7 = composableLambdaInstance(184852204, false, ColorSpacersThreeAltLambda) as @Composable () -> Unit
    val lambda8 = composableLambdaInstance(622244007, false, FlowRowCenterBoxLambda) as @Composable () -> Unit
    val lambda9 = composableLambdaInstance(604369035, false, ColorSpacersTenLoopLambda) as @Composable () -> Unit
    val lambda10 = composableLambdaInstance(1041760838, false, FlowRowCenteredLambda) as @Composable () -> Unit
    val lambda11 = composableLambdaInstance(1023885866, false, ColorSpacersFiveLambda) as @Composable () -> Unit
    val lambda12 = composableLambdaInstance(1461277669, false, FlowRowStartLambda) as @Composable () -> Unit
}
