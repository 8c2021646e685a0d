/*
 * Builds a status-monitor panel in the right pane: a legend row, then a paginated grid of host
 * cards coloured by each host's real-time status. click() draws page 0 and starts two schedulers.
 * One runs MonitorThread every interVal seconds. The other redraws the current page on the JavaFX
 * thread every half interval until the panel is replaced. Paging state is static and shared by all
 * instances: indexs holds the hosts, pageHost splits them into pages sized from the pane's width
 * and height, and currentPages records the page the Pagination factory last built. Each card is
 * matched with its record from AbstractTask.memoryRecord when it is built, and clicking the card
 * or its text opens a ContentPopup or a warning.
 */
package com.galraren.dynamic.card.production.ui.statusmonitor;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.MonitorThread;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.production.ui.system.setting.SystemSettingNavigation;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Pagination;
import javafx.scene.control.Separator;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class StatusMonitorNavigation extends SystemSettingNavigation {
    private static Logger logger = Logger.getLogger(StatusMonitorNavigation.class);
    /**
     * Monitor period in seconds, shared by both schedulers; it stays 10 unless the static block
     * finds a usable stored value.
     */
    protected static Integer interVal = 10;
    /**
     * Bounded host queue (capacity 5000) that paging and page counts read; an empty queue makes
     * the panel show a single placeholder page.
     */
    public static Queue<Host> indexs = new ArrayBlockingQueue<>(5000);
    public static Double statusHeight = 200D;

    /**
     * Index of the page the Pagination factory built most recently; the periodic redraw rebuilds
     * this page so the user's position is kept.
     */
    protected static Integer currentPages = 0;
    /**
     * While true, the periodic redraw skips rebuilding, so it does not replace the panel while
     * page() is setting up a Pagination.
     */
    protected static boolean isClickPage = false;

    static {
        // The stored interval is used only if it matches the NUMBER pattern and is positive; for
        // example "0" or "abc" leave the default of 10 seconds.
        String interValStr = AccessTableDB.obtainEnvParameters
                (ParametersType.MONITORINTRVAL.name());
        if (new AdvancedMatcher(interValStr).match(RegExpression.NUMBER)
                && Integer.valueOf(interValStr) > 0) {
            interVal = Integer.valueOf(interValStr);
        }
        logger.info("Monitor Interval : [" + interVal + "s]");
    }

    private Parent root;
    private Stage stage;
    private static ScheduledExecutorService monitorScheduler;
    private static ScheduledExecutorService redrawScheduler;
    /**
     * Replaced as a whole on each pageHost call; keys are zero-based page indexes, values the
     * hosts on that page.
     */
    protected static Map<Integer, List<Host>> pageHosts = new HashMap<>();


    public static List<Host> hosts() {
        // May return null when no page with the current index exists, for example while indexs is
        // empty.
        return pageHosts.get(currentPages);
    }

    public StatusMonitorNavigation(Integer width, Integer height, String style, Parent root, Stage stage) {
        super(width, height, style);
        this.root = root;
        this.stage = stage;
    }

    /**
     * 点击事件
     */
    @Override
    public void click() {
        // Draws page 0 before any scheduler exists, so the "StatusMonitor" id that the redraw task
        // checks is already present.
        createContent(0);
        // Any schedulers left from an earlier click are stopped first, so only one monitor/redraw
        // pair runs at a time.
        if (redrawScheduler != null) {
            redrawScheduler.shutdownNow();
        }
        if (monitorScheduler != null) {
            monitorScheduler.shutdown();
        }
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        monitorScheduler = scheduler;
        scheduler.scheduleAtFixedRate(new MonitorThread(), 0, interVal,
                TimeUnit.SECONDS);
        ScheduledExecutorService scheduler2 = Executors.newScheduledThreadPool(1);
        redrawScheduler = scheduler2;
        // Redraw period is interVal * 500 ms, half the monitor period; with the default of 10 s
        // the page is rebuilt every 5 s.
        scheduler2.scheduleAtFixedRate(new Runnable() {
            public void run() {
                Platform.runLater(new Runnable() {
                    public void run() {
                        // An empty right pane, or one whose first child lacks the "StatusMonitor"
                        // id, means another panel has replaced this one. Both schedulers then
                        // stop: redraw with shutdownNow, monitor with shutdown, so a running
                        // MonitorThread pass can finish.
                        if (getRightPane().getChildren() == null
                                || getRightPane().getChildren().isEmpty()) {
                            scheduler2.shutdownNow();
                            scheduler.shutdown();
                            return;
                        }

                        String id = getRightPane().getChildren().get(0).getId();
                        if (!"StatusMonitor".equals(id)) {
                            scheduler2.shutdownNow();
                            scheduler.shutdown();
                            return;
                        }
                        if(!isClickPage){
                            createContent(currentPages);
                        }

                    }
                });
            }
        }, 0, interVal * 500L, TimeUnit.MILLISECONDS);
    }

    @Override
    public void loadingRigntPane(Pane... panes) {
        // Same build as click() but without starting schedulers; the first pane passed replaces
        // getRightPane() as the target.
        createContent(0, panes);
    }

    public Pagination page(Integer currentPage, final Pane rightPane) {
        // The flag is raised for the whole setup and lowered just before returning, so a redraw
        // queued in between skips its rebuild.
        isClickPage = true;
        // Calling pageHost also refreshes the static pageHosts map that hosts() reads.
        Map<Integer, List<Host>> pageHosts = pageHost(rightPane);
        Integer pageNumber = 1;
        if (!indexs.isEmpty()) {
            // Without hosts the count stays 1, so the Pagination always has a page for the
            // placeholder card.
            pageNumber = pageNumber(rightPane);

        }
        Pagination pn_pagination = new Pagination(pageNumber);
        pn_pagination.setLayoutX(20);
        pn_pagination.setLayoutY(50);
        pn_pagination.setCurrentPageIndex(currentPage);
        pn_pagination.setPageFactory(new Callback<Integer, Node>() {
            // Called by Pagination each time a page is shown; it records the index so later
            // redraws rebuild that same page.
            public Node call(Integer param) {
                currentPages = param;
                VBox statusPane = new VBox();
                statusPane.setPrefHeight(rightPane.getPrefHeight() - 180D);
                if (!indexs.isEmpty()) {
                    Double rightPaneWidth = rightPane.getPrefWidth();
                    // Cards per row; for a 1200-wide pane floor(1200 / 280) = 4, so a page of 10
                    // hosts becomes rows of 4, 4 and 2.
                    Integer number = (int) Math.floor((rightPaneWidth / 280D));
                    List<Host> pageHost = pageHosts.get(param);
                    pageHost = pageHost == null ? new ArrayList<Host>() : pageHost;
                    List<Host> temp = new ArrayList<>();

                    for (int i = 0; i <= pageHost.size() - 1; i++) {
                        Host host = pageHost.get(i);
                        temp.add(host);
                        if (temp.size() == number) {
                            statusPane.getChildren().add(content(rightPaneWidth, temp));
                            // Safe to clear here because content() has already turned the hosts in
                            // temp into cards.
                            temp.clear();
                        }

                    }
                    if (!temp.isEmpty()) {
                        statusPane.getChildren().add(content(rightPaneWidth, temp));
                    }
                    return statusPane;
                }

                // With no hosts the page holds one "Finding ..." card across the pane width.
                statusPane.getChildren().add(content(rightPane.getPrefWidth(), new ArrayList<Host>()));
                return statusPane;
            }
        });
        isClickPage = false;
        return pn_pagination;
    }

    protected Map<Integer, List<Host>> pageHost(Pane rightPane) {
        // Walks indexs in queue order and cuts it into consecutive pages of everyPageNumber hosts;
        // a shorter remainder becomes the last page.
        Map<Integer, List<Host>> result = new HashMap<>();
        Integer everyPageNumber = everyPageNumber(rightPane);
        Iterator<Host> ihost = indexs.iterator();
        List<Host> temp = new ArrayList<>();
        Integer number = 0;
        while (ihost.hasNext()) {
            Host host = ihost.next();
            temp.add(host);
            if (temp.size() == everyPageNumber) {
                // The full page is copied before temp is cleared, so stored pages keep their
                // hosts.
                List<Host> rHosts = new ArrayList<>();
                rHosts.addAll(temp);
                result.put(number, rHosts);
                number = number + 1;
                temp.clear();
            }
        }
        if (!temp.isEmpty()) {
            result.put(number, temp);
        }
        pageHosts = result;
        return result;
    }


    protected Integer pageNumber(Pane rightPane) {
        // Page count = ceil(hosts / hosts per page). Hosts per page is rows (height /
        // statusHeight, truncated) times cards per row (width / 280, floored, capped at the host
        // count). Example: 1200 x 700 with 30 hosts gives 3 rows x 4 = 12 per page, so ceil(30 /
        // 12) = 3 pages.
        Double rightPaneWidth = rightPane.getPrefWidth();
        Integer lineNumber = (int) Math.floor((rightPaneWidth / 280D));
        if (indexs.size() < lineNumber) {
            lineNumber = indexs.size();
        }
        Double rightPaneHeight = rightPane.getPrefHeight();

        Double result = rightPaneHeight / statusHeight;
        Integer everyPageNumber = result.intValue() * lineNumber;

        Integer pageNumber = (int) Math.ceil(indexs.size() / everyPageNumber.doubleValue());


        logger.debug("The number of the host [ " + indexs.size() + "] , everyPageNumber [ " + everyPageNumber + " ]," +
                "page  [ " + pageNumber + " ]");
        return pageNumber;
    }


    /**
     * Same per-page size that pageNumber uses, so the page count and pageHost's split agree. With
     * 2 hosts in a 1200 x 700 pane, cards per row drop from 4 to 2, giving 3 x 2 = 6 per page.
     */
    protected Integer everyPageNumber(Pane rightPane) {
        Double rightPaneWidth = rightPane.getPrefWidth();
        Integer lineNumber = (int) Math.floor((rightPaneWidth / 280D));
        if (indexs.size() < lineNumber) {
            lineNumber = indexs.size();
        }
        Double rightPaneHeight = rightPane.getPrefHeight();

        Double result = rightPaneHeight / statusHeight;

        Integer everyPageNumber = result.intValue() * lineNumber;

        return everyPageNumber;
    }

    public void createContent(Integer currentPage, Pane... panes) {
        Pane rightPane = getRightPane();
        if (panes != null && panes.length > 0) {
            rightPane = panes[0];
        }
        // All children of the target pane are removed first, so each call fully replaces the panel
        // instead of stacking copies.
        rightPane.getChildren().clear();
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setSpacing(10);
        // The redraw task reads this id to decide whether the panel is still shown; changing it
        // stops redraws after their first run.
        basicSettingVBox.setId("StatusMonitor");
        basicSettingVBox.setPrefWidth(rightPane.getPrefWidth() - 50);

        basicSettingVBox.getChildren().addAll(header(rightPane.getPrefWidth()));
        basicSettingVBox.getChildren().add(new Separator());
        basicSettingVBox.getChildren().add(page(currentPage, rightPane));
        rightPane.getChildren().add(basicSettingVBox);
    }


    private HBox header(Double width) {
        HBox hBox = new HBox();
        hBox.setStyle("-fx-padding:30 0 0 50");
        hBox.setSpacing(20);

        hBox.setPrefHeight(80D);
        // The last argument only shifts the label's x offset inside its 80-wide box (80 / 4 +
        // offset).
        hBox.getChildren().add(createStatusPane("上线", "-fx-background-color:#17AA0F", 5));
        hBox.getChildren().add(createStatusPane("告警", "-fx-background-color:#D8B70F", 5));
        hBox.getChildren().add(createStatusPane("下线", "-fx-background-color:#C42C2C", 5));
        hBox.getChildren().add(createStatusPane("未激活", "-fx-background-color:gray", 0));

        // Legend entries built with note2 carry no inline colour style; each pane's id is "inuse"
        // for a non-zero offset and "unuse" for zero.
        hBox.getChildren().add(note2("启用", "-fx-background-color:#1C1D20", 5));
        hBox.getChildren().add(note2("未启用", "-fx-background-color:#1C1D20", 0));

        return hBox;
    }


    private HBox content(Double width, List<Host> hosts) {


        HBox hBox = new HBox();
        hBox.setStyle("-fx-padding:30 0 0 30");
        hBox.setSpacing(20);

        // Sorts the caller's list in place by Host's natural order before the cards are laid out.
        Collections.sort(hosts);
        if (!hosts.isEmpty()) {
            hBox.setPrefHeight(statusHeight);
            for (Host host : hosts) {
                Integer status = host.getRealTimeStatus();
                // Status 0, 1 and 2 each get their own legend colour; any other value gets the
                // gray used for the last legend entry.
                if (status == 0) {
                    hBox.getChildren().add(createStatusPane2("-fx-background-color:#17AA0F;", host, width));
                }
                else if (1 == status) {
                    hBox.getChildren().add(createStatusPane2("-fx-background-color:#D8B70F;", host, width));
                }
                else if (2 == status) {
                    hBox.getChildren().add(createStatusPane2("-fx-background-color:#C42C2C;", host, width));
                }
                else {
                    hBox.getChildren().add(createStatusPane2("-fx-background-color:gray;", host, width));
                }

            }

            return hBox;
        }

        // An empty list produces a single 80-high placeholder row instead of a row of
        // statusHeight.
        hBox.setPrefHeight(80D);

        hBox.getChildren().add(createStatusPane3("Finding ...", "-fx-background-color:#C42C2C", width));

        return hBox;
    }

    private Pane createStatusPane(String content, String bdcolor, Integer widths) {
        Pane statusPane = new Pane();
        Double width = 80D;
        statusPane.setPrefHeight(30D);
        statusPane.setPrefWidth(width);
        if (bdcolor != null) {
            statusPane.setStyle(bdcolor);
        }
        Text introductions = new Text();
        introductions.setText(content);
        introductions.setLayoutY(30D);
        introductions.setLayoutX(width / 4 + widths);
        introductions.setStyle("-fx-fill:#F5F2F2;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        statusPane.getChildren().add(introductions);
        return statusPane;
    }

    private Pane note2(String content, String bdcolor, Integer widths) {
        Pane statusPane = new Pane();
        Double width = 80D;
        statusPane.setPrefHeight(30D);
        statusPane.setPrefWidth(width);
        if (widths == 0) {
            statusPane.setId("unuse");
        }
        else {
            statusPane.setId("inuse");
        }

        Text introductions = new Text();
        introductions.setText(content);
        introductions.setLayoutY(30D);
        introductions.setLayoutX(width / 4 + widths);
        introductions.setStyle("-fx-fill:#F5F2F2;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        statusPane.getChildren().add(introductions);
        return statusPane;
    }

    private Pane createStatusPane2(String bdcolor, Host host, Double width) {
        Pane statusPane = new Pane();
        // Linear scan of the shared record map for an entry keyed by the host's name.
        Map<String, Record> records = AbstractTask.memoryRecord;
        if (records.isEmpty()) {
            return monitorStatus(statusPane, width, bdcolor, host, null);
        }

        Iterator<Map.Entry<String, Record>> iterator = records.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Record> record = iterator.next();
            if (host.getName().equals(record.getKey())) {
                // A matching record is attached only when the host's status equals this exact
                // literal; otherwise the card is built as if no record exists.
                if ("激活".equals(host.getStatus())) {
                    return monitorStatus(statusPane, width, bdcolor, host, record.getValue());
                }
            }
        }

        return monitorStatus(statusPane, width, bdcolor, host, null);
    }

    private Pane monitorStatus(Pane statusPane, Double width, String bdcolor, Host host, Record record) {
        // Card width is the row width divided by the cards per row (at least 3) minus 20.
        statusPane.setPrefWidth(width / Math.max(3D, Math.floor(width / 280D)) - 20);
        VBox vBox = new VBox();
        vBox.setStyle("-fx-padding:20 0 0 30");
        createContent(vBox, host, record, host.getName());
        statusPane.getChildren().add(vBox);
        paneHover(statusPane);
        // With a null record, clicking the card shows a warning instead of opening the popup.
        submit(statusPane, host, record);
        // Only hosts whose use status equals this literal get rounded corners; the colour is the
        // same either way.
        if ("启用".equals(host.getUseStatus())) {
            statusPane.setStyle(bdcolor + "-fx-background-radius: 9");
        }
        else {
            statusPane.setStyle(bdcolor);
        }
        return statusPane;
    }

    private Pane createStatusPane3(String content, String bdcolor, Double width) {
        Pane statusPane = new Pane();
        statusPane.setPrefWidth(width - 100);
        if (bdcolor != null) {
            statusPane.setStyle(bdcolor);
        }
        // Text of 12 or more characters is cut to its first 11 plus "..."; "Finding ..." is 11
        // long and stays whole.
        if (content.length() >= 12) {
            content = content.substring(0, 11) + "...";
        }
        Text introductions = new Text();
        introductions.setText(content);
        introductions.setLayoutY(30);
        introductions.setLayoutX(10);
        introductions.setStyle("-fx-fill:#F5F2F2;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        statusPane.getChildren().add(introductions);
        paneHover(statusPane);
        paneHover(introductions);
        return statusPane;
    }

    public boolean isLine(String result) {
        // Returns true only if every character has code 124, so an empty string also returns true.
        if (result == null) {
            return false;
        }
        for (Integer i = 0; i <= result.length() - 1; i++) {
            char lineChar = result.charAt(i);
            if (lineChar != 124) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the box with the card name and at most three lines of the record content.
     */
    public void createContent(VBox vBox, Host host, Record record, String... cardName) {
        logger.debug("host : " + host.getName() + ", record : " + record);
        // With no record, the supplied name and a fixed no-content line are shown. With neither a
        // record nor a name, nothing is added.
        if (record == null && cardName != null && cardName.length >= 1) {
            vBox.getChildren().add(text(host, "卡名  : [" + cardName[0] + "]", record));
            vBox.getChildren().add(text(host, "没有任何内容", record));
        }
        else if (record != null) {
            String recordContent = record.getContent();
            vBox.getChildren().add(text(host, "[卡名]  : [" + record.getName() + "]", record));
            // StringTokenizer skips empty tokens, so "a||b" yields two lines, "a" and "b".
            StringTokenizer stringTokenizer = new StringTokenizer(recordContent, "|");
            Integer count = 0;
            while (stringTokenizer.hasMoreTokens()) {
                // The "more" line is added only when a fourth token exists; "a|b|c|d" shows a, b,
                // c and then the "more" line, while "a|b|c" ends with c.
                if (count >= 3) {
                    vBox.getChildren().add(text(host, "更多内容点击查看", record));
                    return;
                }
                String value = stringTokenizer.nextToken();
                vBox.getChildren().add(text(host, value, record));
                count = count + 1;
            }
        }
    }

    private Text text(Host host, String content, Record record) {
        Text introductions = new Text();
        introductions.setText(content);
        introductions.setLayoutY(30);
        introductions.setLayoutX(10);
        introductions.setStyle("-fx-fill:#F5F2F2;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        paneHover(introductions);
        // Each text line gets its own click handler, so clicking on the text opens the same popup
        // as clicking the card.
        submit(introductions, host, record);
        return introductions;
    }


    public void paneHover(Pane pane) {
        // Switches to a hand cursor while the pointer is over the pane and back to the default
        // when it leaves.
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (pane.isHover()) {
                    pane.setCursor(Cursor.HAND);
                }
                else {
                    pane.setCursor(Cursor.DEFAULT);
                }
            }
        });
    }

    public void paneHover(Text text) {
        // Text version of the hover cursor toggle, applied to card lines and the placeholder
        // label.
        text.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (text.isHover()) {
                    text.setCursor(Cursor.HAND);
                }
                else {
                    text.setCursor(Cursor.DEFAULT);
                }
            }
        });
    }

    private void submit(Pane pane, Host host, Record record) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Consuming the event keeps a click on a text line from bubbling to the enclosing
                // card handler, so only one popup opens.
                event.consume();
                // A card without a host ignores clicks; one without a record shows a warning popup
                // and opens nothing.
                if (host == null) {
                    return;
                }
                if (record == null) {
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType
                            .warning, "告警", "当前屏幕没有内容!!");
                    return;
                }
                // The popup gets this navigation, the root and the owning stage, and runs modally
                // in its own new Stage.
                ContentPopup popup = new ContentPopup(host, statusMonitorNavigation(), record, root, stage);
                popup.modal(new Stage());
            }
        });
    }

    /**
     * Gives the anonymous click handlers a reference to this navigation, where plain this would be
     * the handler itself.
     */
    public StatusMonitorNavigation statusMonitorNavigation() {
        return this;
    }

    private void submit(Text pane, Host host, Record record) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                if (host == null) {
                    return;
                }
                if (record == null) {
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType
                            .warning, "告警", "当前屏幕没有内容!!");
                    return;
                }
                ContentPopup popup = new ContentPopup(host, statusMonitorNavigation(), record, root, stage);
                popup.modal(new Stage());
            }
        });
    }


    public static void main(String[] args) {
        // Prints [1]: addAll copies the elements into ret, so clearing the source list afterwards
        // leaves ret unchanged, which is the copy-then-clear step pageHost relies on.
        List<String> teStrings = new ArrayList<>();
        teStrings.add("1");
        List<String> ret = new ArrayList<>();
        ret.addAll(teStrings);
        teStrings.clear();
        System.out.println(ret);
    }


}
