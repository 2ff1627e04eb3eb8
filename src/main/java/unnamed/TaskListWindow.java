/*
 * Lists the player's tasks and drives actions on the chosen one. Picking a row stores the task in
 * selected and shows a ChoiceDialog whose options depend on mode and on whether the player has a
 * leader; the chosen option returns as a ChoiceEvent and is matched by its label text. Options
 * open a TaskWindow, send share or remove messages through the connection, move the player toward
 * a target, or pass a button event with id 5 to navigator; removal first asks for confirmation in
 * a MessageBox.
 */
package unnamed;

public final class TaskListWindow extends Window {

    private ClientConnection canvas;

    private Player player = null;

    /**
     * Not assigned here; it must be set before the mode-3 insert option is chosen, which calls it
     * without a null check.
     */
    public EventHandler navigator;

    private int mode = 0;

    /**
     * Task last picked from the list, read by the later choice and confirm events.
     */
    private PlayerTask selected;

    /**
     * Sizes the list to fill the window below y=40, leaving room at the bottom for the soft-key
     * strip's height plus two 8px margins.
     */
    public TaskListWindow(String themeName, Player player, int mode, ClientConnection canvas) {
        super(themeName);
        this.name = "TaskListWindow";
        this.player = player;
        this.mode = mode;
        this.canvas = canvas;
        setColumns(2);
        TaskList list = new TaskList(player, 8, 40, canvas.getWidth() - 8 - 8, canvas.getHeight() - 40 - ((Window.softKeyHeight + 8) + 8),
                this);
        add(list);
        add(new Separator(list.getY() + list.getHeight(), getWidth()));
        addButton(-7, new ButtonEvent("", this, 55));
        build();
        // The list stays empty when the player has no task group.
        TaskGroup taskGroup = player.getTaskGroup();
        if (taskGroup != null) {
            list.setTasks(taskGroup);
        }
    }

    public final void onAction(Event event) {
        if (event instanceof ButtonEvent) {
            // Id 1 is the confirm box's removal button; ids 2 and 53 only go back and 55 closes.
            switch (((ButtonEvent) event).getId()) {
                case 1:
                    if (selected != null && selected.getMission() != null) {
                        canvas.send(
                                MessageBuilder.taskAction((byte) 3, selected.getMission().getId(), (byte) 0),
                                false);
                    }
                    goBack();
                    return;
                case 2:
                    goBack();
                    break;
                case 53:
                    goBack();
                    return;
                case 55:
                    close();
                    return;
            }
            return;
        }

        int i;
        TaskWindow win;
        MessageBox confirmDialog;
        if (event instanceof TaskList) {
            // Looks up the task by the list's current group and the picked row; a null task or one
            // without a mission shows no menu.
            this.selected = this.player.getTask(TaskList.getGroup(), ((TaskList) event).getIndex());
            if (this.selected != null && this.selected.getMission() != null) {
                // Mode 3 offers viewing, inserting and removal only.
                if (this.mode == 3) {
                    this.show(ChoiceDialog.create(new String[]{"Xem nhi\u1ec7m v\u1ee5", "Ch\u00e8n nhi\u1ec7m v\u1ee5",
                            "B\u1ecf nhi\u1ec7m v\u1ee5"}, 0,
                            this,
                            true));
                    return;
                }

                // Without a leader the share option is left out; the first option's label depends
                // on whether the task is accepted, and that label picks which movement branch runs
                // later.
                if (this.player.getLeader() == null) {
                    this.show(ChoiceDialog
                            .create(new String[]{
                                            this.selected.isAccepted() ? "Nhi\u1ec7m v\u1ee5" : "T\u00ecm ki\u1ebfm m\u1ee5c ti\u00eau",
                                            "Xem nhi\u1ec7m v\u1ee5",
                                            "B\u1ecf nhi\u1ec7m v\u1ee5"},
                                    0, this,
                                    true));
                    return;
                }

                this.show(ChoiceDialog.create(
                        new String[]{this.selected.isAccepted() ? "Nhi\u1ec7m v\u1ee5" : "T\u00ecm ki\u1ebfm m\u1ee5c ti\u00eau",
                                "Xem nhi\u1ec7m v\u1ee5",
                                "Chia s\u1ebb nhi\u1ec7m v\u1ee5", "B\u1ecf nhi\u1ec7m v\u1ee5"},
                        0, this, true));
            }
            return;
        }

        if (event instanceof ChoiceEvent) {
            // Dispatch compares label text, so each test here must match the dialog's strings
            // exactly.
            String choice = ((ChoiceEvent) event).getLabel(((ChoiceEvent) event).getSelectedIndex());
            if (choice.equals("Xem nhi\u1ec7m v\u1ee5")) {
                if (this.selected != null && this.selected.getMission() != null) {
                    win = new TaskWindow(this.selected, this.mode, canvas);
                    win.build();
                    this.add(win);
                }
            } else if (choice.equals("Chia s\u1ebb nhi\u1ec7m v\u1ee5")) {
                if (this.selected != null && this.selected.getMission() != null) {
                    this.canvas.send(
                            MessageBuilder.taskAction((byte) 4, this.selected.getMission().getId(), (byte) 0), false);
                }
                goBack();
            } else if (choice.equals("T\u00ecm ki\u1ebfm m\u1ee5c ti\u00eau")) {
                // Relies on selected having a mission, as checked before the menu was shown.
                Mission mission = this.selected.getMission();
                Objective[] objectives = mission.getObjectives();

                // Moves toward the first unfinished objective that names a target, and only that
                // one; if none qualifies the player stays put but the screen still repaints.
                for (i = 0; i < objectives.length; ++i) {
                    Objective target = objectives[i];
                    if (!this.selected.isFinished(i) && target.getTargetName() != null
                            && target.getTargetName().length() > 0) {
                        this.player.moveTo(target.getX(), target.getY(), target.getTargetName());
                        Account.getInstance().showMessage("B\u1ecb gi\u00e1n \u0111o\u1ea1n!");
                        break;
                    }
                }
                canvas.repaint();
            } else if (choice.equals("Nhi\u1ec7m v\u1ee5")) {
                // An accepted task moves the player to the mission's own target point and map.
                Mission missionSelected = this.selected.getMission();
                this.player.moveTo(missionSelected.getTargetX(), missionSelected.getTargetY(), missionSelected.getTargetMap());
                Account.getInstance().showMessage("B\u1ecb gi\u00e1n \u0111o\u1ea1n!");
                canvas.repaint();
            } else if (choice.equals("Ch\u00e8n nhi\u1ec7m v\u1ee5")) {
                // Stores the mission id for the chat and lets navigator handle id 5.
                MissionRegistry.getInstance().chatMissionId = this.selected.getMissionId();
                navigator.onAction(new ButtonEvent("", this, 5));
            } else if (choice.equals("B\u1ecf nhi\u1ec7m v\u1ee5")) {
                // The two buttons return ids 2 and 1 to this onAction. Only id 1 sends the
                // remove message.
                confirmDialog = new MessageBox("B\u1ea1n mu\u00f4\u0301n x\u00f3a nhi\u1ec7m v\u1ee5?", 2);
                confirmDialog.addCommand(new ButtonEvent("K", this, 2));
                confirmDialog.addCommand(new ButtonEvent("Co\u0301", this, 1));
                confirmDialog.setDefault(1);
                confirmDialog.setOffset(-2);
                this.add(confirmDialog);
            }
        }

    }
}
