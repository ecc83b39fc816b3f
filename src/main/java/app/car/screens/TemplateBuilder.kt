/*
 * Common contract letting each car screen builder produce its Template through build().
 */
package app.car.screens

import androidx.car.app.model.Template

interface TemplateBuilder {
    fun build(): Template
}
