/*
 * Shows a dimmed full-screen overlay for saving a place into the user's folders, switching between
 * a folder list, a new-folder dialog and a load-error card according to a FolderState held in
 * composition state. Folders are loaded from MyPlaceViewModel in a coroutine. When an already
 * saved place is given, the folders whose names the view model returns are pre-checked. User
 * actions call save, remove or validateFolder on the view model. Outcomes arrive as
 * FolderOperationResult events handled in ObserveUiEvent, which shows toasts and calls onFinish; a
 * validated new folder triggers a second save together with the checked folders.
 */
package app.folder

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.analytics3.TiaraTracker
import com.brisavik.navi.home.util.getSubTextMax
import app.toast.collectAsEvent
import app.toast.showToast
import app.design.StringIds
import app.design.typography.TDesignTheme
import app.util2.DeviceUtils
import ui.compose.screen.ErrorScreen
import ui.compose.screen.ErrorType
import app.folder.model.Folder
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.home.myplace.MyPlaceViewModel
import app.api5.ApiException2 as ApiException
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import app.resources4.StringResourceIds
import app.drive.theme2.statusBarHeight

/**
 * A null myPlaceInfo means the place is not yet saved: nothing is pre-checked, the save is logged
 * as "save", and delete does nothing. onFinish receives the saved MyPlaceInfo, or null after a
 * removal.
 */
@Composable
fun BookmarkScreen(
    logger: TiaraTracker,
    placeInfo: PlaceInfo,
    myPlaceInfo: MyPlaceInfo?,
    viewModel: MyPlaceViewModel,
    onFinish: (MyPlaceInfo?) -> Unit,
    onBackPressed: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    val configuration = LocalConfiguration.current

    val context = LocalContext.current

    // Starts on FolderList, so the list is composed with an empty folder list until loading
    // finishes.
    var dialogState by remember { mutableStateOf<FolderState>(FolderState.FolderList) }
    var folders by remember { mutableStateOf(persistentListOf<Folder>()) }
    // filteredFolders is the initial selection handed to the list, while checkedFolders tracks
    // what the user has checked since.
    var filteredFolders by remember { mutableStateOf(setOf<Folder>()) }
    // Keyed on placeInfo, so a different place starts with an empty selection, while the other
    // remembered values are kept.
    var checkedFolders by remember(placeInfo) { mutableStateOf<Set<Folder>>(LinkedHashSet()) }

    // Start padding in dp; zero in portrait
    val leftPadding = if (isPortrait) {
        // In landscape the else branch gives screenWidthDp minus 372, e.g. a width of 800 gives a
        // start padding of 428 dp.
        0
    } else {
        (configuration.screenWidthDp - 360f - 12f).toInt()
    }

    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Shared as a MutableState with NewFolderDialog and ObserveUiEvent. It is cleared when the
    // dialog is cancelled and on SaveSuccess.
    val folderName = remember { mutableStateOf("") }

    // Loads the user's folders and pre-selects the ones returned for the saved place
    fun loadFolders(coroutineScope: CoroutineScope) {
        // Runs in whichever scope is passed: the LaunchedEffect scope on first load, and the
        // remembered scope on retry. Any exception from either view model call switches to
        // LoadError. Success sets FolderList, which is how a retry leaves the error card.
        coroutineScope.launch {
            try {
                folders = viewModel.getUserFolder().toPersistentList()
                // A null myPlaceId is sent as an empty string. If getFolderByBeehive returns null,
                // the selection is left as it was. Folders are matched by name, so every folder
                // sharing a returned name is pre-checked.
                myPlaceInfo?.let { info ->
                    viewModel.getFolderByBeehive(info.myPlaceId ?: "")?.let { names ->
                        filteredFolders = folders.filter { folder ->
                            names.contains(folder.name)
                        }.toSet()
                        // Seeds the working selection with the saved folders, so saving without
                        // touching the list keeps them.
                        checkedFolders = filteredFolders
                    }
                }
                dialogState = FolderState.FolderList
            } catch (e: Exception) {
                dialogState = FolderState.LoadError
            }
        }
    }

    // Keyed on Unit, so loading runs once when the screen enters composition, not again when
    // placeInfo changes.
    LaunchedEffect(Unit) {
        loadFolders(this)
    }

    // When a new folder name passes validation, the save sends the names in checkedFolders plus
    // that new name appended last.
    ObserveUiEvent(
        viewModel = viewModel,
        folderName = folderName,
        onFinish = {
            focusManager.clearFocus(true)
            keyboardController?.hide()
            onFinish(it)
        },
        onFolderValidated = { placeInfo, folderName ->
            viewModel.save(placeInfo, checkedFolders.map { it.name }.toMutableList().apply { add(folderName) })
        },
    )

    val closeText = stringResource(StringIds.txt_close)

    // A tap anywhere on the dimmed surface calls onBackPressed. The merged semantics expose the
    // same action to accessibility services as a click labelled with the close text.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(onBackPressed) {
                detectTapGestures(
                    onTap = { onBackPressed() },
                )
            }
            .semantics(mergeDescendants = true) {
                contentDescription = closeText
                onClick {
                    onBackPressed()
                    true
                }
            },
        color = Color.Black.copy(alpha = .6f),
    ) {
        // Both the list and error branches clear focus and hide the keyboard each time they
        // compose, closing a keyboard opened by the new-folder dialog.
        when (dialogState) {
            is FolderState.FolderList -> {
                focusManager.clearFocus(true)
                keyboardController?.hide()
                // The lambdas, in order, record the user's current selection, open the new-folder
                // dialog, cancel, save the folders handed back by the list, and remove the saved
                // place. Each one logs its click first.
                FolderListContent(
                    folders,
                    filteredFolders,
                    placeInfo.name,
                    leftPadding,
                    { checkedFolders = it },
                    {
                        logger.trackEventMeta(
                            "공통_장소저장팝업",
                            "공통_장소저장팝업_새폴더만들기클릭",
                        )
                        dialogState = FolderState.NewFolder
                    },
                    {
                        logger.trackEventMeta(
                            "공통_장소저장팝업",
                            "공통_장소저장팝업_취소클릭",
                        )
                        onBackPressed()
                    },
                    { folders ->
                        val logId = if (myPlaceInfo == null) "save" else "update"
                        // The id is "save" for a place not yet saved and "update" otherwise. The
                        // delete action below logs the same event with id "delete".
                        logger.trackEventMeta(
                            "공통_장소저장팝업",
                            "공통_장소저장팝업_저장클릭",
                            mapOf("id" to logId),
                        )
                        // Saves exactly the folders passed back by the list, not checkedFolders.
                        viewModel.save(placeInfo, folders.map { it.name })
                    },
                    {
                        logger.trackEventMeta(
                            "공통_장소저장팝업",
                            "공통_장소저장팝업_저장클릭",
                            mapOf("id" to "delete"),
                        )
                        // Only a place that is already saved can be removed. Without one, the tap
                        // is logged and nothing else happens.
                        myPlaceInfo?.let { viewModel.remove(it) }
                    },
                )
            }

            is FolderState.NewFolder -> {
                // The first lambda requests focus and shows the keyboard. The second validates the
                // typed name, and the result comes back as a ValidateFolder event. The third
                // clears the text and returns to the list.
                NewFolderDialog(
                    folderName,
                    focusRequester,
                    {
                        focusRequester.requestFocus()
                        keyboardController?.show()
                    },
                    { viewModel.validateFolder(placeInfo, it) },
                    {
                        folderName.value = ""
                        dialogState = FolderState.FolderList
                    },
                )
            }

            is FolderState.LoadError -> {
                focusManager.clearFocus(true)
                keyboardController?.hide()
                // The error type depends on connectivity at composition time: UNKNOWN_ERROR when a
                // network is connected, NETWORK_ERROR otherwise.
                Card(
                    modifier = Modifier
                        .padding(start = leftPadding.dp, top = if (isPortrait) 300.dp else statusBarHeight())
                        .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                        .background(MaterialTheme.colors.background),
                    shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                ) {
                    ErrorScreen(
                        Modifier.padding(horizontal = 20.dp),
                        if (DeviceUtils.isNetworkConnected(context)) ErrorType.UNKNOWN_ERROR else ErrorType.NETWORK_ERROR,
                    ) {
                        // Retry uses the remembered scope, because this callback does not run
                        // inside a coroutine.
                        loadFolders(scope)
                    }
                }
            }
        }
    }
}

/**
 * Renders the load-error card with the same padding rule and shape as BookmarkScreen, fixed to
 * NETWORK_ERROR with a retry that does nothing, inside TDesignTheme.
 */
@Composable
fun PreviewLoadError() {
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    val configuration = LocalConfiguration.current

    val leftPadding = if (isPortrait) {
        0
    } else {
        (configuration.screenWidthDp - 360f - 12f).toInt()
    }

    TDesignTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Color.Black.copy(alpha = .6f),
        ) {
            Card(
                modifier = Modifier
                    .padding(start = leftPadding.dp, top = if (isPortrait) 300.dp else statusBarHeight())
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(MaterialTheme.colors.background),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            ) {
                ErrorScreen(
                    Modifier.padding(horizontal = 20.dp),
                    ErrorType.NETWORK_ERROR,
                ) {}
            }
        }
    }
}

/**
 * Turns view-model events into toasts. Only SaveSuccess with at least one folder and RemoveSuccess
 * close the screen through onFinish. Validation successes are handed to onFolderValidated.
 */
@Composable
private fun ObserveUiEvent(
    viewModel: MyPlaceViewModel,
    folderName: MutableState<String>,
    onFinish: (MyPlaceInfo?) -> Unit,
    onFolderValidated: (PlaceInfo, String) -> Unit,
) {
    val context = LocalContext.current

    viewModel.bookmarkUiEvent.collectAsEvent {
        when (it) {
            is FolderOperationResult.SaveSuccess -> {
                folderName.value = ""
                val saveResult = it.result
                // An empty folder list becomes null, so no toast is shown and onFinish is not
                // called; the overlay stays open.
                val folders = saveResult.folders.toList().takeIf { list -> list.isNotEmpty() }
                if (folders != null) {
                    // The first saved name is wrapped in a Folder only to obtain its displayName
                    // for the message.
                    val firstFolder = Folder(folders[0], 0)
                    // With three folders, the message gets the first display name passed through
                    // getSubTextMax(12) and the count 2. A single folder uses the full display
                    // name.
                    if (folders.size > 1) {
                        context.getString(
                            StringResourceIds.toast_msg_complete_save_multiple_folder,
                            firstFolder.displayName.getSubTextMax(12),
                            folders.size - 1,
                        ).let { message -> context.showToast(message) }
                    } else {
                        context.getString(StringResourceIds.toast_msg_complete_save_tag, firstFolder.displayName)
                            .let { message -> context.showToast(message) }
                    }
                    onFinish(saveResult)
                }
            }
            is FolderOperationResult.SaveFail -> {
                // A message from the failure itself takes precedence over the default failure
                // text.
                val toastMsg = it.errMsg ?: context.getString(StringResourceIds.toast_msg_fail_save)
                context.showToast(toastMsg)
            }
            is FolderOperationResult.RemoveSuccess -> {
                context.showToast(context.getString(StringResourceIds.toast_msg_complete_delete))
                onFinish(null)
            }
            is FolderOperationResult.RemoveFail -> {
                val toastMsg = it.errMsg ?: context.getString(StringResourceIds.toast_msg_fail_delete)
                context.showToast(toastMsg)
            }
            is FolderOperationResult.ValidateFolder -> {
                val folderResult = it.result
                if (folderResult.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was checked. The validated
                    // name string is forwarded together with the event's placeInfo.
                    onFolderValidated(it.placeInfo, folderResult.getOrThrow())
                }
                if (folderResult.isFailure) {
                    val e = folderResult.exceptionOrNull()
                    // Only an ApiException can supply its own detailMessage. A null detail, or any
                    // other exception, falls back to the default folder-creation failure text.
                    val toastMsg = if (e is ApiException) {
                        e.error.detailMessage ?: context.getString(StringResourceIds.toast_msg_fail_create_folder)
                    } else {
                        context.getString(StringResourceIds.toast_msg_fail_create_folder)
                    }
                    context.showToast(toastMsg)
                }
            }
        }
    }
}
