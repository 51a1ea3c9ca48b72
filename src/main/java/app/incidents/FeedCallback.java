/*
 * Receives the one asynchronous feed response that loadFeed in IncidentRepository waits for, and
 * hands results back through a date holder, a failure flag and an incident list that both sides
 * share. Each normal path ends in a wait on the shared two-party barrier, which releases the
 * blocked caller. The caller reads the shared objects only after that barrier trips.
 */
package app.incidents;

import com.mivalix.trafmon.england.model.webdata.Incident;
import com.mivalix.trafmon.england.model.webdata.RSSChannel;
import com.mivalix.trafmon.england.model.webdata.RSSFeed;
import com.mivalix.trafmon.england.model.webdata.RSSItem;

import java.util.ArrayList;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FeedCallback implements Callback<RSSFeed> {
    final CyclicBarrier barrier;
    final Ref.ObjectRef<String> dateRef;
    final IncidentRepository repository;
    final ArrayList<Incident> incidents;
    /**
     * Starts true in loadFeed, so any path that does not clear it, onFailure included, reports a
     * failed load.
     */
    final Ref.BooleanRef failedRef;

    FeedCallback(CyclicBarrier barrier,
                 Ref.ObjectRef<String> dateRef,
                 IncidentRepository repository,
                 ArrayList<Incident> incidents,
                 Ref.BooleanRef failedRef) {
        this.barrier = barrier;
        this.dateRef = dateRef;
        this.repository = repository;
        this.incidents = incidents;
        this.failedRef = failedRef;
    }

    /**
     * Success path. Only a successful response changes the shared state, and failedRef is cleared
     * only after every item converted. A missing date or a conversion error skips the clear, and
     * the caller is still released.
     */
    @Override
    public void onResponse(Call<RSSFeed> call, Response<RSSFeed> response) {
        try {
            try {
                RSSChannel channel;
                Intrinsics.checkNotNull(response);
                if (response.isSuccessful()) {
                    String pubDate;
                    RSSFeed rssFeed = response.body();
                    if (rssFeed != null && (channel = rssFeed.getChannel()) != null) {
                        pubDate = channel.getPubDate();
                    } else {
                        pubDate = null;
                    }

                    // Throws when the body, channel or date is absent, before dateRef or the list
                    // is touched.
                    Intrinsics.checkNotNull(pubDate);

                    this.dateRef.element = pubDate;

                    // Not null here, since pubDate came from this channel.
                    for (RSSItem rssItem : rssFeed.getChannel().getItems()) {
                        Incident item = IncidentRepository.convertItem(this.repository, rssItem);
                        // A conversion error stops the loop with earlier items already added;
                        // loadFeed then ignores the list, because failedRef is still true.
                        this.incidents.add(item);
                    }
                    failedRef.element = false;
                }
                // An unsuccessful status comes straight here, releasing the caller with failedRef
                // still true.
                this.barrier.await();
                return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (BrokenBarrierException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the feed was not read whole, or the first await was interrupted or
            // broken; awaits once more.
            this.barrier.await();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public void onFailure(Call<RSSFeed> call, Throwable e) {
        try {
            barrier.await();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // throwable leaves as it is.
        throw (T) thrown;
    }
}
