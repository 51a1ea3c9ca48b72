package app.incidents;

import com.mivalix.trafmon.england.model.webdata.Incident;
import com.mivalix.trafmon.england.model.webdata.RSSChannel;
import com.mivalix.trafmon.england.model.webdata.RSSFeed;
import com.mivalix.trafmon.england.model.webdata.RSSItem;

import java.util.ArrayList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import s4.b_2;
import s4.d_2;
import s4.t_2;

import x3.f_2;
import x3.h_2;
import x3.i_2;

/**
 * Receives the feed response on behalf of IncidentRepository.loadFeed. It fills the shared
 * incidents list, dateRef and failedRef, then meets the caller at the barrier. The caller reads
 * those values only after that meeting, so all writes must happen before await.
 */
public final class FeedCallback implements d_2<RSSFeed> {
    final CyclicBarrier barrier;
    final i_2<String> dateRef;
    final IncidentRepository repository;
    final ArrayList<Incident> incidents;
    final h_2 failedRef;

    FeedCallback(CyclicBarrier barrier,
                 i_2<String> dateRef,
                 IncidentRepository repository,
                 ArrayList<Incident> incidents,
                 h_2 failedRef) {
        this.barrier = barrier;
        this.dateRef = dateRef;
        this.repository = repository;
        this.incidents = incidents;
        this.failedRef = failedRef;
    }

    /**
     * Success path. Only a successful response changes the shared state, and failedRef is cleared
     * only after every item converted. A conversion error skips the clear and the await here, so
     * it is rethrown without releasing the caller.
     */
    @Override
    public void b(b_2<RSSFeed> call, t_2<RSSFeed> response) {
        try {
            try {
                RSSChannel channel;
                f_2.c(response);
                if (response.d()) {
                    String str;
                    RSSFeed rssFeed = response.a();
                    i_2<String> dateRef2 = this.dateRef;
                    if (rssFeed != null && (channel = rssFeed.getChannel()) != null) {
                        str = channel.getPubDate();
                    } else {
                        str = null;
                    }

                    // A missing feed, channel or channel date fails this check before any item is
                    // added.
                    f_2.c(str);

                    dateRef2.f = str;

                    for (RSSItem rssItem : rssFeed.getChannel().getItems()) {
                        Incident item = IncidentRepository.convertItem(this.repository, rssItem);
                        this.incidents.add(item);
                    }
                    failedRef.f = false;
                }
                // Releases the waiting caller; for an unsuccessful response nothing was written
                // and failedRef stays true.
                this.barrier.await();
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (BrokenBarrierException e) {
                e.printStackTrace();
            }
            // Reached only when the first await was interrupted or broken; awaits once more.
            this.barrier.await();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Transport failure: leaves every shared value as set by the caller and only releases the
     * barrier, so loadFeed reports failure.
     */
    @Override
    public void a(b_2<RSSFeed> call, Throwable e) {
        try {
            barrier.await();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
