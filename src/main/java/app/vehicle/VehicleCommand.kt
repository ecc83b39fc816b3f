package app.vehicle

/**
 * 車両に対する操作指令
 */
enum class VehicleCommand {
    /**
     * Renaming a constant changes its name() and valueOf() lookup; reordering changes ordinals.
     */
    FLASH_LIGHTS, // ライトパッシング
    HONK_HORN, // 音の出るクラクション
    BOOMBOX, // ブーンボックス
    MAX_HEATER, // 一番温かく
    MAX_COOLING, // 一番冷ややかに
    AUTO_CONDITIONING_STOP, // エアコンを止める
}
