package net.daum.mf.tiara;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Event 로그 규격의 트래킹을 Queue 를 이용하여 순환 호출을 위한 클래스.
 * 
 */
public class TiaraEventTrackHandler implements Runnable {

    /**
     * 이벤트 트랙킹 처리 Thread 제어 Flag.
     */
    private AtomicBoolean exitFlag;

    /**
     * 이벤트 트랙킹 Thread 핸들.
     */
    private Thread thread;

    /**
     * 이벤트 트랙킹을 위한 Thread 에서 사용 할 Queue.
     */
    private PriorityBlockingQueue<TiaraEventTrackRunnable> eventTrackingQueue;

    /**
     * Increasing sequence used as the priority of events added with addTrackEvent.
     */
    private final AtomicInteger eventSequence = new AtomicInteger();

    /**
     * 로그의 보내는 순서를 조정하기 위한 Comparator.
     * 
     */
    static class CompareDescending implements Comparator<TiaraEventTrackRunnable> {

        @Override
        public int compare(TiaraEventTrackRunnable o1, TiaraEventTrackRunnable o2) {
            // The smaller priority is taken first, so 0 goes ahead of everything else. Equal
            // priorities have no defined order.
            return o1.getPriority() - o2.getPriority();
        }

    }

    /**
     * 이벤트 트랙킹 Thread 를 시작한다.
     */
    public void init() {
        exitFlag = new AtomicBoolean(false);
        eventTrackingQueue = new PriorityBlockingQueue<TiaraEventTrackRunnable>(
                5, new CompareDescending());

        thread = new Thread(this, "tiara_event_tracking");
        thread.start();
    }

    @Override
    public void run() {
        while (!exitFlag.get()) {
            try {
                // Blocks until an item arrives. exitFlag is checked again after each item.
                TiaraEventTrackRunnable event = eventTrackingQueue.take();

                // Events with an empty request URL are dropped without being sent.
                if (event != null && !TextUtils.isEmpty(event.getRequestUrl())) {
                    event.run();
                }
            }
            catch (InterruptedException e) {
            }
            catch (IllegalStateException e) {
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * 이벤트 트랙킹 완료 처리.<br/>
     * destroy 호출 시 동기화.<br/>
     * 
     */
    public void destroyEventHandler() {
        synchronized (this) {
            try {
                if (exitFlag != null) {
                    // The flag is set before the item is added, so the woken thread leaves the
                    // loop after that item.
                    exitFlag.set(true);
                    // 핸들러 Queue 안에 블럭처리 되어 있기 때문에안에 있는 객체 아무거나 넣어서 tracking 을 종료시키도록 한다.
                    eventTrackingQueue.add(new TiaraEventTrackRunnable());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Queue 에 이벤트 로그 넣기.
     * 
     * @param event 트랙킹할 로그 정보 객체
     */
    public void addTrackEvent(TiaraEventTrackRunnable event) {
        try {
            // Events are ignored until init has created the queue.
            if (eventTrackingQueue != null) {
                // Priority is an increasing sequence starting at 1, so events are sent in the
                // order they were added.
                event.setPriority(eventSequence.incrementAndGet());
                eventTrackingQueue.add(event);
            }
        }
        catch (Exception e) {
        }
    }
    
    /**
     * 가장 먼저 처리되도록 Queue 에 이벤트 로그 넣기.
     * 
     * @param event 트랙킹할 로그 정보 객체
     */
    public void addFirstTrackEvent(TiaraEventTrackRunnable event) {
        try {
            if (eventTrackingQueue != null) {
                // Priority 0 puts it ahead of queued events with higher numbers. It has no defined
                // order against other zeros.
                event.setPriority(0);
                
                eventTrackingQueue.add(event);
            }
        }
        catch (Exception e) {
        }
    }
}
