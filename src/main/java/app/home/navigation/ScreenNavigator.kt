package app.home.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

/**
 * navController 가 바뀔 때만 새 [MainNavigator] 를 만들고, 그 외에는 기억된 인스턴스를 재사용한다.
 */
@Composable
fun rememberNavigator(navController: NavHostController) =
    remember(navController) { MainNavigator(navController) }
