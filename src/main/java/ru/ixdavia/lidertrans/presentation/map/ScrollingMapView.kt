package ru.ixdavia.lidertrans.presentation.map

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent

import androidx.core.widget.NestedScrollView

import com.google.android.gms.maps.MapView

/**
 * Класс ScrollingMapView представляет собой расширение стандартного MapView,
 * предназначенное для корректного взаимодействия с жестами прокрутки и перемещения по карте внутри прокручиваемого контейнера.
 *
 * @param context Контекст приложения.
 * @param attributeSet Набор атрибутов XML-макета.
 */
class ScrollingMapView(context: Context, attributeSet: AttributeSet) : MapView(context, attributeSet) {

    /**
     * Храним ссылку на родительский контейнер прокрутки, если таковой существует.
     */
    private var parentScrollContainer: ViewParent? = null

    /**
     * Переопределяет событие перехвата сенсорного события, позволяя корректно обрабатывать вложенные скроллы.
     *
     * @param ev Событие сенсорного ввода.
     * @return Результат базовой реализации перехвата.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Если событие отсутствует, передаем его обычному обработчику
        if (ev == null) return super.onInterceptTouchEvent(ev)

        // Разбираем тип события
        when (ev.action) {
            // Событие опускания пальца на поверхность экрана
            MotionEvent.ACTION_DOWN -> {
                // Запрет перехвата прикосновений родительскими элементами
                // Определяем правильного предка для взаимодействия со скроллом
                (parentScrollContainer ?: parent).requestDisallowInterceptTouchEvent(true)
            }
            // Событие поднятия пальца с поверхности экрана
            MotionEvent.ACTION_UP -> {
                // Разрешение родительским элементам перехватывать прикосновения
                (parentScrollContainer ?: parent).requestDisallowInterceptTouchEvent(false)
            }
        }
        // Передаём событие базовой реализации
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Назначает родительский контейнер прокрутки для взаимодействия с жестами.
     *
     * @param parent Родительский контейнер прокрутки.
     */
    fun setParentScrollContainer(parent: NestedScrollView) {
        // Once this is set, ACTION_DOWN and ACTION_UP send their disallow-intercept requests to
        // this container instead of the immediate parent. That lets a scroll view higher up the
        // hierarchy stop taking drags that belong to the map. Until it is set, the immediate
        // parent receives them.
        parentScrollContainer = parent
    }
}
